/*
 * Hosts the game's background music as a bound Android service. onCreate builds one MediaPlayer
 * and an empty track list, gets the audio, keyguard and power system services, and takes the
 * settings object from GameManager. The binder handed out by onBind is an AudioServiceImpl that
 * holds this service and reads and changes these package-visible fields directly. onBind returns
 * that binder only for an intent whose action is the IAudioService class name, and onDestroy
 * releases the player.
 */
package com.drabebex.game.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.drabebex.game.sprite.GameManager;
import com.drabebex.game.model.GameState;

import java.util.ArrayList;

public class AudioService extends Service {

    MediaPlayer player;
    // 現在のコンテキスト
    Context context;
    /**
     * Queue of track URI strings; only the last entry is ever played, so it acts as a stack.
     */
    ArrayList musicList;
    GameState settings;
    int savedVolume;
    AudioManager audioManager;
    KeyguardManager keyguardManager;
    PowerManager powerManager;
    boolean continueFlag;
    /**
     * Set on a matching bind and cleared on any unbind; clients read it through isBound.
     */
    boolean bound;
    private Intent intent;
    private int startId;

    /**
     * One binder instance is shared by every client that binds.
     */
    private IAudioService.Stub binder = new AudioServiceImpl(this);

    @Override
    public IBinder onBind(Intent intent) {

        Log.d("AudioService", "onBind");

        if (IAudioService.class.getName().equals(intent.getAction())) {
            this.intent = intent;
            bound = true;
            return binder;
        }

        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        Log.d("AudioService", "unBind");

        bound = false;

        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {

        Log.d("AudioService", "onCreate");

        super.onCreate();

        context = getApplicationContext();
        continueFlag = false;
        player = new MediaPlayer();

        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        musicList = new ArrayList();
        this.settings = GameManager.getPlayer();

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

    }

    // Serviceを終了させる際に呼び出される
    @Override
    public void onDestroy() {

        Log.d("AudioService", "onDestroy");

        player.release();
        super.onDestroy();

    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

        this.startId = startId;
    }
}
