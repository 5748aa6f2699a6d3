package com.drabebex.game.view;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.drabebex.game.activity.MonstersweeperActivity;

import java.util.concurrent.ScheduledExecutorService;

/**
 * ゲーム画面. (skeleton: being written)
 */
public final class MinesweeperView extends BaseView {
	private final String tag = "MinesweeperView";

	/** ヒント点滅フラグ */
	boolean hintsVisible;

	/** サーフェス破棄フラグ */
	boolean surfaceGone;

	/** 定期更新 */
	ScheduledExecutorService scheduler;

	public MinesweeperView(MonstersweeperActivity activity, float width, float height) {
		super(activity, width, height);
		holder = getHolder();
		holder.addCallback(this);
	}

	void log(String message) {
		Log.d(tag, message);
	}

	void startTimer() {
	}

	void drawFrame() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceGone = true;
	}

	@Override
	public void run() {
	}

	@Override
	public void release() {
	}
}
