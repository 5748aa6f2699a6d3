/*
 * Zukan list screen. It reads the page from the Intent, shows a ZukanView for it, and loops the
 * zukan track through loopResource on connect.
 */
package com.drabebex.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.view.ZukanView;

/**
 * 図鑑メインアクティビティ.
 */
public class ZukanActivity extends BaseActivity {

    private final String tag = "ZukanActivity";

    @Override
    protected final void playBgm() {
        loopResource(R.raw.zukan);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(tag, "onCreate");
		
        // Intentからページを取得
        Intent intent = getIntent();
        // It defaults to page 1 when the launching Intent has no "ZUKAN_PAGE" extra.
        int pageNumber = intent.getIntExtra("ZUKAN_PAGE", 1);
        Log.d(tag, "pageIndex:" + pageNumber);

		// Game Viewの作成
		gameView = new ZukanView(this, screenWidth, screenHeight, pageNumber);
		setContentView(gameView);
	}
	
}
