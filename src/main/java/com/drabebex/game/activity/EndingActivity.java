/*
 * Ending screen. It shows an EndingView and plays the ending track through playResource when the
 * service connects. gameView stays null here, so the base class skips it.
 */
package com.drabebex.game.activity;

import android.os.Bundle;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.view.EndingView;

/**
 * エンディング.
 */
public class EndingActivity extends BaseActivity {

	private final String tag = "EndingActivity";
	private EndingView endingView = null;

    @Override
    protected final void playBgm() {
        playResource(R.raw.ending_b);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);
		endingView = new EndingView(this);
		setContentView(endingView);
	}
	
}
