/*
 * Receives the binding callbacks for the audio service and copies the result into the owning
 * BaseActivity's fields. The activity's audio helpers do nothing until onServiceConnected has set
 * serviceBound.
 */
package com.drabebex.game.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.drabebex.game.service.IAudioService;

public final class AudioServiceConnection implements ServiceConnection {

    final BaseActivity activity;

    protected AudioServiceConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(activity.logTag, "onServiceConnected");
        // gameView is null where the activity has none (EndingActivity); it is skipped then.
        activity.audioService = IAudioService.Stub.asInterface(service);
        if (activity.gameView != null) activity.gameView.setAudioService(activity.audioService);
        activity.serviceBound = true;
        try {
            // The flag is set through continueAudio and makes this connection skip playBgm once,
            // so music already playing carries on. It is cleared at once so that the next
            // connection starts the screen's BGM again.
            if (!activity.audioService.isContinueFlag()) {
                activity.playBgm();
            }
            activity.audioService.setContinueFlag(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.d(activity.logTag, "onServiceDisconnected");
        activity.serviceBound = false;
    }
}
