/*
 * Prepared callback for the ending video; it takes no action.
 */
package com.drabebex.game.view;

import android.media.MediaPlayer;

final class EndingPreparedListener implements MediaPlayer.OnPreparedListener {

	final EndingView view;

	EndingPreparedListener(EndingView view) {
		this.view = view;
	}

	/** 再生準備が整った際の処理 */
	@Override
	public void onPrepared(MediaPlayer mp) {
	}

}
