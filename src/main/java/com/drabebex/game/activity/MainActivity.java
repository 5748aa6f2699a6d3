/*
 * Title screen. It builds a MainView from the measured screen size and plays the opening track on
 * connect. The empty redirectToMain keeps the base class from sending this screen back to itself.
 */
package com.drabebex.game.activity;

import android.os.Bundle;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.view.MainView;

/**
 * メインアクティビティ.
 */
public class MainActivity extends BaseActivity {
	private final String tag = "MainActivity";

	@Override
	protected final void redirectToMain() {
	}
	
	@Override
	protected final void playBgm() {
		playResource(R.raw.opning);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);

		// Game Viewの作成
		gameView = new MainView(this, screenWidth, screenHeight);
		setContentView(gameView);
	}
	
}
