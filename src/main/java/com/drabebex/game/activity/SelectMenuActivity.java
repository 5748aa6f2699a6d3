/*
 * Menu selection screen. It builds a SelectMenuView after the base setup and plays the opening
 * track when the audio service connects.
 */
package com.drabebex.game.activity;

import android.os.Bundle;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.view.SelectMenuView;

/**
 * メニュー選択.
 */
public class SelectMenuActivity extends BaseActivity {

	private final String tag = "SelectMenuActivity";

    @Override
    protected final void playBgm() {
        playResource(R.raw.opning);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(tag, "onCreate");

		// Game Viewの作成
		gameView = new SelectMenuView(this, screenWidth, screenHeight);
		setContentView(gameView);
	}
	
}
