/*
 * When the ending video finishes, adds one completed game to the shared player progress and saves
 * it to the view's preferences. It then opens the main screen and closes the ending activity.
 */
package com.drabebex.game.view;

import android.content.Intent;
import android.media.MediaPlayer;

import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.GameManager;

final class EndingCompletionListener implements MediaPlayer.OnCompletionListener {

	final EndingView view;

	EndingCompletionListener(EndingView view) {
		this.view = view;
	}

	/** 再生が終了したときの処理 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// メイン画面を表示する
		Intent intentMenu = new Intent(view.activity,
				MainActivity.class);
		// 複数Activityが開いている場合は、すべて閉じてから遷移する
		intentMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		GameState player = GameManager.getPlayer();
		player.resetClearStage();
		player.setClearGames(player.getClearGames() + 1);
		// Saved before the main screen starts, so that screen sees the new count: for example, 2
		// completed games becomes 3.
		player.savePreferences(view.preferences);

		view.activity.startActivity(intentMenu);
		view.activity.finish();
	}

}
