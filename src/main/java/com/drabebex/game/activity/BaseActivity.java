/*
 * Base for every game screen. onCreate goes fullscreen, measures the display, initialises
 * SoundManager and fixes the resource URI prefix. onStart binds AudioService through an
 * AudioServiceConnection, and that connection calls the subclass's playBgm. Each audio helper
 * forwards to the remote service only while serviceBound is true and only prints a
 * RemoteException. Pause and resume pause and restart the sound. Subclasses build gameView after
 * calling super.onCreate, so screenWidth and screenHeight are already set by then.
 */
package com.drabebex.game.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.service.AudioService;
import com.drabebex.game.service.IAudioService;
import com.drabebex.game.view.BaseView;

/**
 *基底クラス
 */
public abstract class BaseActivity extends Activity {
    /** ログのタグ. */
    protected String logTag = "BaseActivity";

    /**  Gameview. */
    protected BaseView gameView;
    public float screenWidth;
    public float screenHeight;

	/** 音声サービス. */
    protected boolean serviceBound = false;
    protected Intent serviceIntent;
 	protected AudioServiceConnection serviceConnection;
 	protected IAudioService audioService;
 	/**
 	 * Static, so every screen shares the one value that onCreate sets. playResource appends the
 	 * raw id, so id 7 becomes the prefix followed by "7".
 	 */
 	protected static String resourcePrefix;    

	/** キーガード. */
	private KeyguardManager keyguardManager;
	
	/** 電源マネージャ. */
	private PowerManager powerManager;
	
	/** 動作中フラグ. */
	public static boolean isResumed;
	
	/** ポーズフラグ. */
	public boolean isPaused;
	
	/**
	 * 画像が未準備ならメイン画面へ戻る.
	 */
	protected void redirectToMain() {
		// MainActivity overrides this with an empty body so it never redirects to itself. This
		// activity is not finished here and goes on with its own onCreate.
		if (!BitmapCache.isReady()) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so the
            // user lands back on the title screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
		}
	}	
	
	/**
	 * 音楽再生.
	 * @param resource 音楽ID
	 */
	public final void playResource(int resource) {
        try {
		    if(serviceBound) {
                audioService.setMusic(resourcePrefix + resource);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

    /**
     * サービスの継続フラグを立てる.
     */
    public final void continueAudio() {
        try {
			if(serviceBound) {
					audioService.setContinueFlag(true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

    }

	/**
	 * リソースのループ設定.
	 * @param resource リソースID
	 */
	public final void loopResource(int resource) {
		try {
			if (serviceBound) {
				audioService.addMusic(resourcePrefix + resource);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    /**
     * BGM停止.
     */
    public final void stopAudio() {
        try {
            if(serviceBound) {
                audioService.stopSound();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate");
		
		super.onCreate(savedInstanceState);

		redirectToMain();

		// This must be set before the service connects, because playBgm builds its URI from it.
		resourcePrefix = "android.resource://" + getPackageName() + "/";
		
		//フルスクリーン
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display disp = win.getWindowManager().getDefaultDisplay();
		// Display size in pixels, kept as floats because the views take float sizes.
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();

		// 音声設定
		SoundManager.initialize(this, (AudioManager) getSystemService(Context.AUDIO_SERVICE));

		//フルスクリーン
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// キーガードとパワーマネージャ
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Only read by the log line in onResume, which always runs after onCreate has set it.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	}

	
	/**
	 * Called from AudioServiceConnection when the service connects and its continue flag is not
	 * set.
	 */
	protected abstract void playBgm();
	
	@Override
    public void onDestroy() {
		Log.d(logTag, "================ onDestory() ================");
		// VIewの破棄
		if (gameView != null) gameView.release();
		super.onDestroy();
		// serviceConnection is set only in onStart, so it is null if the activity never started.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	public void onPause() {
		Log.d(logTag, "================ onPause() ================");
		super.onPause();
		// Static, so it holds the state of whichever screen ran a lifecycle callback last.
		isResumed = false;
            try {
                if (serviceBound) {
                    audioService.pauseSound();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(logTag, "================ onRestart() ================");
	}

	@Override
	public void onResume() {
        super.onResume();
		isResumed = true;
			try {
				if(serviceBound) {
					//音楽再開
					audioService.restartSound();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		Log.d(logTag, "================ onResume() sc=" + powerManager.isScreenOn() +
				" key=" + keyguardManager.inKeyguardRestrictedInputMode() + " ===============");		
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// audioService is null on the first start. isBound is a remote call that may throw,
			// and that is caught below. A new connection is made only when none is live.
			if (audioService == null || !audioService.isBound()) {
				// 音楽サービスへの接続
				serviceIntent = new Intent(IAudioService.class.getName()).setClass(this, AudioService.class);
				serviceConnection = new AudioServiceConnection(
						this);
				bindService(serviceIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(logTag, "================ onStart() ================");
	}

	@Override
	public void onStop() {
        Log.d(logTag, "================ onStop() ================");
		super.onStop();
	}

	@Override
	public void onUserLeaveHint() {
		Log.d(logTag, "onUserLeaveHint");
	}
}
