/*
 * Carries out the music commands on the AudioService it wraps, as the local side of the
 * IAudioService binder. The service's musicList works as a stack of track URIs: setMusic replaces
 * it with one track, addMusic pushes a track over the current one, stopSound pops the top one, and
 * startSound loads and loops whatever is on top. startSound, stopSound, pauseSound and
 * restartSound do nothing while the BGM setting is off or there is no player. Starting and
 * resuming are also skipped while the screen is off or locked. pauseSound is skipped once after
 * cancelPause, and it leaves the music running while the continue flag is set.
 */
package com.drabebex.game.service;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

final class AudioServiceImpl extends IAudioService.Stub {
    // 次の pauseSound を1回だけ無視する
    boolean pauseCancel = false;
    final AudioService service;

    AudioServiceImpl(AudioService service) {
        super();

        this.service = service;
    }

    @Override
    public final void startSound() {

        //音楽の再生
        Log.d("AudioService", "startSound >>");
        if (service.settings.isBgmOn() && service.player != null) {
            // An empty list means there is nothing to play, so the call returns quietly, for
            // example after stopSound has popped the last track.
            if (service.musicList.size() > 0) {

                Log.d("AudioService", "sc=" + service.powerManager.isScreenOn() + " key=" + service.keyguardManager.inKeyguardRestrictedInputMode());
                // Playback is not started while the screen is off or the keyguard is up; the track
                // stays in the list for a later startSound.
                if (service.powerManager.isScreenOn() && !service.keyguardManager.inKeyguardRestrictedInputMode()) {

                    Log.d("AudioService", "musicFile[" + service.musicList.get(service.musicList.size() - 1) + "]");
                    // setDataSource needs an idle player, so callers stop and reset it first.
                    // Errors here are only logged, and the track is then not started.
                    try {
                        service.player.setDataSource(service.context, Uri
                                .parse((String) service.musicList.get(service.musicList.size() - 1)));
                        service.player.setLooping(true);
                        service.player.prepare();
                        service.player.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("AudioService", "startSound <<");
                }
            }
        }
    }

    @Override
    public final void setMusic(String music) {

        //音楽の指定
        Log.d("AudioService", "setMusic[" + music + "]");
        // Stopping first resets the player to idle so startSound can set a new data source; the
        // stop also pops the top entry before clear empties the rest.
        stopSound();
        service.musicList.clear();
        service.musicList.add(music);
        startSound();
    }

    @Override
    public final void setContinueFlag(boolean continueFlag) {
        service.continueFlag = continueFlag;
    }

    @Override
    public final void addMusic(String music) {

        //音楽の重複指定
        Log.d("AudioService", "addMusic" + music);
        Log.d("AudioService", "stopSoundNotRemove  continueFlg[" + service.continueFlag + "] " + "playing[" + service.player.isPlaying()
                + "]");
        if (service.settings.isBgmOn() && service.player != null) {
            // This is the same stop and reset as stopSound but without the pop, so the current
            // track stays below the new one and a later startSound after a pop replays it from its
            // start.
            service.player.stop();
            service.player.reset();
            Log.d("AudioService", "stopSoundNotRemove <<");
        }
        service.musicList.add(music);
        startSound();
    }

    @Override
    public final boolean isContinueFlag() {
        return service.continueFlag;
    }

    @Override
    public final void stopSound() {

        //音楽の停止
        Log.d("AudioService", "stopSound  continueFlg[" + service.continueFlag + "]");
        if (service.settings.isBgmOn() && service.player != null) {
            service.player.stop();
            service.player.reset();
            // Guarded so that stopping with an empty list leaves it empty instead of throwing.
            if (service.musicList.size() > 0) {
                service.musicList.remove(service.musicList.size() - 1);
            }
            Log.d("AudioService", "stopSound <<");
        }
    }

    @Override
    public final void pauseSound() {

        //音楽の一時停止
        Log.d("AudioService", "pauseSound  continueFlg[" + service.continueFlag + "]  pauseCancel[" + pauseCancel + "]");
        if (service.settings.isBgmOn() && service.player != null) {
            // Consumes one pending cancelPause; the flag is only cleared here, so with BGM off it
            // stays set until a later call gets this far.
            if (pauseCancel) {
                pauseCancel = false;
            } else {
                if (!service.continueFlag) {
                    service.player.pause();
                }
                Log.d("AudioService", "pauseSound <<");
            }
        }
    }

    @Override
    public final void restartSound() {

        //音楽の再生
        Log.d("AudioService", "restartSound >>");
        if (service.settings.isBgmOn() && service.player != null) {
            Log.d("AudioService", "sc=" + service.powerManager.isScreenOn() + " key=" + service.keyguardManager.inKeyguardRestrictedInputMode());
            // Resumes the already prepared or paused player from where it stopped; unlike
            // startSound it loads nothing.
            if (service.powerManager.isScreenOn() && !service.keyguardManager.inKeyguardRestrictedInputMode()) {
                service.player.start();
                Log.d("AudioService", "restartSound <<");
            }
        }
    }

    @Override
    public final boolean isPlaying() {

        return service.player != null ? service.player.isPlaying() : false;
    }

    @Override
    public final void saveVolume() {

        // 現在の音量を保存して、その音量を設定し直す
        service.savedVolume = service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Writes back the level just read, so the stream keeps its current volume while
        // savedVolume keeps a copy; flag 0 shows no volume UI.
        service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, service.savedVolume, 0);
    }

    @Override
    public final void muteVolume() {

        // ミュート
        service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    @Override
    public final boolean isBound() {
        return service.bound;
    }

    @Override
    public final void cancelPause() {
        pauseCancel = true;
    }
}
