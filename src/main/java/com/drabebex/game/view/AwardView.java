/*
 * Draws the achievements screen onto a SurfaceView: a centered panel, a return button and one row
 * for each earned achievement read from the shared player progress. Drawing happens only on
 * demand, first from surfaceCreated and then after each finger lift; run does nothing. Bitmaps are
 * decoded and scaled once in the constructor using the scale factors BaseView sets up, and release
 * recycles them when the screen is done.
 */
package com.drabebex.game.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;

import java.util.ArrayList;

/**
 * 実績画面
 */
public final class AwardView extends BaseView {
	private static float touchScale;
	/** フォントサイズ */
	private float textSize;
	/** アクセスするActivity */
	private OptionActivity optionActivity;
	
	/** 実績パネル */
	private Sprite awardPanel;
	
	/** 詳細戻るボタン */
	private Sprite returnButton;
	
	/** 獲得した実績のビットマップ */
	private Bitmap awardBitmap;

	/**
	 * コンストラクタ
	 * 
	 * @param optionActivity ActivityのCtx
	 * @param width 画面幅
	 * @param height 画面高さ
	 */
	public AwardView(OptionActivity optionActivity, float width, float height) {
		super(optionActivity, width, height);

		Log.d("SelectMenuView",
				"create RecordView");

		this.optionActivity = optionActivity;
		// fontSize is a static shared by every BaseView, so its value is copied here right after
		// super has set it for this screen size.
		textSize = fontSize;
		
		// 実績アイコン
		awardBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.b_award_a, decodeOptions);
		// On the 854-wide reference screen iconScale is 0.75, so the icon is scaled by 1.5 on both
		// axes.
		awardBitmap = BitmapScaler.scaleBitmap(awardBitmap, iconScale * 2.0f, iconScale * 2.0f);

		// 「戻る」ボタン
		Bitmap returnBitmap = BitmapFactory.decodeResource(
				resources, R.drawable.bt_return, decodeOptions);
		returnBitmap = BitmapScaler.scaleBitmap(returnBitmap, (float) (iconScale * 2.5), (float) (iconScale * 2.5));
		// On an 854 by 480 screen this puts the button at (768.6, 408) with NOT_CENTERED, while
		// the panel below is placed CENTERED at the screen middle.
		returnButton = new Sprite(returnBitmap, centerX * 9 / 5, centerY * 17 / 10,
				Sprite.NOT_CENTERED);

		// 「実績」画像
		Bitmap awardPanelBitmap = BitmapFactory.decodeResource(
				resources, R.drawable.menu_award, decodeOptions);
		awardPanelBitmap = BitmapScaler.scaleBitmap(awardPanelBitmap, (float) (iconScale * 2.2), iconScale * 2.0f);
		awardPanel = new Sprite(awardPanelBitmap, centerX, centerY, Sprite.CENTERED);

		// Registering the callback makes surfaceCreated do the first draw. drawFrame locks the canvas,
		// so it can only run once the surface exists.
		holder = getHolder();
		holder.addCallback(this);

		setFocusable(true);
		requestFocus();
	}

	/** Viewを描画する */
	private void drawFrame() {
		Canvas canvas = getHolder().lockCanvas();
		Log.d("SelectMenuView", "onDraw");

		Resources res = getResources();
		
		awardPanel.draw(canvas);
		returnButton.draw(canvas);

		// 獲得した実績を取得
		ArrayList<Integer> awardList = gameProgress.getAchievements();
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		
		// Only ids 1 and 2 have a row. Any other id draws nothing, and a repeated id redraws the
		// same row in place. An empty list leaves just the panel and the button.
		for (int i = 0; i < awardList.size(); i++) {
			int achievementId = awardList.get(i);
			if (achievementId == 1) {
				// Rows are placed as fractions of the center point. On a 480-high screen, row 1
				// has its text baseline at y 168 and its icon top at y 108. Row 2 sits 72 pixels
				// lower, at 240 and 180.
				canvas.drawText("01", centerX * 35 / 100,  centerY * 70 / 100, paint);
				canvas.drawBitmap(awardBitmap, centerX * 45 / 100, centerY * 45 / 100, null);
				canvas.drawText(res.getString(R.string.award_01), centerX * 75 / 100,  centerY * 70 / 100, paint);
				
			}
			if (achievementId == 2) {
				canvas.drawText("02", centerX * 35 / 100,  centerY * 100 / 100, paint);
				canvas.drawBitmap(awardBitmap, centerX * 45 / 100, centerY * 75 / 100, null);
				canvas.drawText(res.getString(R.string.award_02), centerX * 75 / 100,  centerY * 100 / 100, paint);
				
			}
		}
		
		// Every path through drawFrame reaches this line, so the locked canvas is always posted.
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void release() {
		// drawFrame draws awardBitmap and both sprites without checking them, so release must come
		// after the last frame has been drawn.
		if (awardPanel != null) {
			awardPanel.recycle();
		}
		if (returnButton != null) {
			returnButton.recycle();
		}
		if (awardBitmap != null) {
			awardBitmap.recycle();
			awardBitmap = null;
		}
	}

	/**
	 * 画面タッチ時の処理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this view, which is what lets ACTION_UP arrive here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			touchX = (int) (event.getX() / touchScale);
			touchY = (int) (event.getY() / touchScale);
			// 「戻る」ボタン
			if (returnButton.contains(event.getX(), event.getY())) {
				optionActivity.finish();
				SoundManager.playButton1();
			}
			drawFrame();
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return true;
	}

	@Override
	public void run() {

	}

	/** サーフェイスが変化したときにコールされる */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/** サーフェイスが生成されたときにコールされる */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawFrame();
	}

	/** サーフェイスが解放されたときにコールされる */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
