/*
 * Sale screen for one monster. It reads the monster index from the launching Intent and shows it
 * in a SellView, playing the zukan track on connect.
 */
package com.drabebex.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.view.SellView;

/**
 * 販売画面アクティビティ.
 */
public class SellActivity extends BaseActivity {

    private final String tag = "ZukanPageActivity";

    @Override
    protected final void playBgm() {
        playResource(R.raw.zukan);
    }

    /**
     * The key string is the same as ZukanPageActivity's, so one extra name serves both screens.
     */
    public static String monsterIndexExtra = "ZUKAN_MONSTER_INDEX";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(tag, "onCreate");

        // Intentからモンスターのインデックスを取得
        Intent intent = getIntent();
        // It defaults to index 1 when the extra is missing.
        int monsterIndex = intent.getIntExtra(monsterIndexExtra, 1);

		// Game Viewの作成
		gameView = new SellView(this, screenWidth, screenHeight, monsterIndex);
		setContentView(gameView);
	}
	
}
