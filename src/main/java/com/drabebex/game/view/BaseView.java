/*
 * Base for the menu screens. The constructor turns the given screen size into scale factors, a
 * center point and text metrics relative to an 854 by 480 layout. It also loads the message table,
 * takes the shared player progress and prepares bitmap decode options. Subclasses read these
 * protected fields in their own constructors, which run after this one, and implement release to
 * free their bitmaps; the audio service is injected later through setAudioService.
 */
package com.drabebex.game.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabebex.game.activity.BaseActivity;
import com.drabebex.game.catalog.MessageTable;
import com.drabebex.game.catalog.VibrationHelper;
import com.drabebex.game.model.GameState;
import com.drabebex.game.service.IAudioService;
import com.drabebex.game.sprite.GameManager;

/**
 * オプション画面などの基本クラス
 * 
 */
public abstract class BaseView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/** フォントサイズ */
	protected static float fontSize;

	/** デコードオプション */
	protected BitmapFactory.Options decodeOptions;

	/** 音声再生 */
	protected IAudioService audioService;
	/** リソース */
	protected Resources resources;

	/** SurfaceHolder */
	protected SurfaceHolder holder;

	/** Activityの参照 */
	protected BaseActivity activity;

	/** プレイヤー進行状況の参照 */
	protected GameState gameProgress;


	/** アイコンスケール */
	protected float iconScale;

	/** アイコンスケールY */
	protected float iconScaleY;

	/** メニュー幅スケール */
	protected float menuWidth;

	/** メニュー高さスケール */
	protected float menuHeight;

	/** 画面スケール */
	protected float smallScale;

	/** 画面幅 */
	protected float screenWidth;

	/** 画面高さ */
	protected float screenHeight;

	/** 画面中心のX座標 */
	protected float centerX;

	/** 画面中心のY座標 */
	protected float centerY;

	/** 行の高さ */
	protected float lineHeight;

	/** 行間隔 */
	protected float lineSpacing;

	/** 画面上のX座標 */
	protected int touchX;

	/** 画面上のY座標 */
	protected int touchY;

	/**
	 * 本クラスのコンストラクタ
	 * @param activity このゲームのActivity
	 * @param width 画面幅
	 * @param height 画面高さ
	 */
	public BaseView(BaseActivity activity, float width,
			float height) {
		super(activity);

		Log.d("BaseView", "BaseView");

		this.activity = activity;
		// スケールを計算
		float scaleX = width / 854f;
		// Each axis scales against the 854 by 480 reference. A 1280 by 720 screen gives scaleX of
		// about 1.499 and scaleY of 1.5, so iconScale is about 1.124 and fontSize about 71.9.
		float scaleY = height / 480f;

		iconScale = 0.75f * scaleX;
		iconScaleY = 0.75f * scaleY;

		menuWidth = 1.569853f * scaleX;
		menuHeight = 1.5f * scaleY;

		smallScale = 0.52747256f * scaleX;

		// 画面のサイズを取得
		screenWidth = width;
		screenHeight = height;

		// 画面の中心座標を計算
		centerX = width / 2;
		centerY = height / 2;

		// フォントサイズの計算
		fontSize = 48F * scaleX ;

		// 行の高さの計算
		lineHeight = 25 * scaleY;
		// lineSpacing is two thirds of lineHeight: 16.67 on a 480-high screen, where lineHeight is
		// 25.
		lineSpacing = 25 * scaleY * 2 / 3;

		resources = getResources();
		// If loading fails with an initializer error, the activity is asked to finish, but the
		// constructor still runs to the end.
		try {
			MessageTable.loadMessageTable(activity);
		} catch (ExceptionInInitializerError e) {
			activity.finish();
			Log.e("BaseView", "loadMessageTable", e);
		}

		gameProgress = GameManager.getPlayer();

		// オプション設定
		decodeOptions = new BitmapFactory.Options();

		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;

		// バイブレーション処理の初期化
		VibrationHelper.initialize(activity);

	}

	/**
	 * 使用しているビットマップリソースをメモリから削除する
	 */
	public abstract void release();

	/**
	 * サービス設定
	 * @param audioService
	 *            サービスへの参照変数
	 */
	public void setAudioService(IAudioService audioService) {
		// HowToPlayView calls the service when an arrow is pressed, so this must be called before
		// that screen takes touches.
		this.audioService = audioService;
	}
}
