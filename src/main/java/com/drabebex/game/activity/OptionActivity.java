/*
 * Options host. It reads which option to show from the launching Intent and builds the matching
 * view. It loops the opening track through loopResource when the service connects.
 */
package com.drabebex.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.catalog.GameMode;
import com.drabebex.game.catalog.MenuItem;
import com.drabebex.game.view.AwardView;
import com.drabebex.game.view.HowToPlayView;
import com.drabebex.game.view.RecordView;
import com.drabebex.game.view.ResetView;
import com.drabebex.game.view.SettingsView;

/**
 * オプショナル画面.
 */
public class OptionActivity extends BaseActivity {

    private final String tag = "OptionActivity";

    @Override
    protected final void playBgm() {
        loopResource(R.raw.opning);
    }

	/** 選択モード. */
	private int selectOption;
	
	/** ヘルプのページ. */
	private int howToPage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate");
		// Intentから選択オプションを取得
		Intent intent = getIntent();
		// The extra is compared with MenuItem ordinals. When it is missing, the RECORD view is
		// shown.
		selectOption = intent.getIntExtra("INTENT_PARAM_SELECT_OPTION", MenuItem.RECORD.ordinal());
		// Used only by the HOWTO branch. It defaults to page 1.
		howToPage = intent.getIntExtra("INTENT_PARAM_HOW_TO_PAGE", 1);
		if(selectOption == MenuItem.RECORD.ordinal()) {
			gameView = new RecordView(this, screenWidth, screenHeight);
		} else if(selectOption == MenuItem.AWARD.ordinal()) {
			gameView = new AwardView(this, screenWidth, screenHeight);
		} else if(selectOption == MenuItem.HOWTO.ordinal()) {
			gameView = new HowToPlayView(this, screenWidth, screenHeight, howToPage);
		} else if(selectOption == MenuItem.RESET.ordinal()) {
			gameView = new ResetView(this, screenWidth, screenHeight);
		} else if(selectOption == MenuItem.SETTINGS.ordinal()) {
			// Tells SettingsView which mode opened it. It defaults to the GAME ordinal when
			// absent.
			int settingFrom = intent.getIntExtra("INTENT_PARAM_SETTING_FROM", GameMode.GAME.ordinal());
			gameView = new SettingsView(this, screenWidth, screenHeight, settingFrom);
		}
		// The first matching branch decides the view. A value that matches none of the five
		// ordinals leaves gameView null here.
		setContentView(gameView);
	}

}
