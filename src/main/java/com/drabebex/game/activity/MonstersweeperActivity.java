/*
 * Game screen for MinesweeperView. It plays no BGM when the service connects. On destroy it stops
 * the service's sound unless isPaused is set, then runs the base teardown.
 */
package com.drabebex.game.activity;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.drabebex.game.view.MinesweeperView;

/**
 * ミネスイーパーメイン.
 */
public class MonstersweeperActivity extends BaseActivity {
	private final String tag = "MinesweeperActivity";

    @Override
	protected final void playBgm() {
	}
	
	/** Closedチェック. */
	public static boolean isFinished;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Log.d(tag, "================ onCreate() ================");
		isFinished = false;
        gameView = new MinesweeperView(this, screenWidth, screenHeight);
        setContentView(gameView);
    }

    @Override
	public void onDestroy() {
        isFinished = true;
        try {
            if(serviceBound && !isPaused) {
                audioService.stopSound();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This runs last, so stopSound is sent while the service is still bound.
        super.onDestroy();
    }
    
}
