/*
 * Plays the ending video on this view. The constructor creates a MediaPlayer for the bundled clip
 * and attaches the completion and prepared listeners. surfaceCreated then points the player at
 * this view's surface and starts it. The fields that are not private are read by the listeners in
 * the same package.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabebex.game.R;
import com.drabebex.game.activity.EndingActivity;

/**
 * エンディング画面
 */
public final class EndingView extends SurfaceView implements
		SurfaceHolder.Callback {

	/** MediaPlayer */
	MediaPlayer mediaPlayer;

	/** アクセスするActivity */
	EndingActivity activity;

	/** SurfaceHolder */
	private SurfaceHolder holder;

	/** 共有アプリ情報 */
	SharedPreferences preferences;

	/**
	 * コンストラクタ
	 * 
	 * @param activity
	 *            ActivityのCtx
	 */
	public EndingView(EndingActivity activity) {
		super(activity);

		this.activity = activity;

		holder = getHolder();
		holder.addCallback(this);

		setFocusable(true);
		requestFocus();

		// The completion listener saves progress into this "GAME_INFO" file.
		preferences = activity.getSharedPreferences("GAME_INFO", Context.MODE_PRIVATE);
		// MediaPlayer.create returns a player that is already prepared, so it can start as soon as
		// the surface appears.
		mediaPlayer = MediaPlayer.create(activity, R.raw.ending);
		mediaPlayer.setOnCompletionListener(new EndingCompletionListener(this));
		mediaPlayer.setOnPreparedListener(new EndingPreparedListener(this));
	}

	/** サーフェイスが変化したときにコールされる */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/** サーフェイスが生成されたときにコールされる */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display is set before start so the video frames have this surface to render into.
		mediaPlayer.setDisplay(holder);
		mediaPlayer.start();
	}

	/** サーフェイスが解放されたときにコールされる */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
