/*
 * Shows one page of a twelve-page how-to-play guide, with previous and next arrows and a return
 * button. Each page is its own activity instance: the constructor decodes only the image for the
 * requested page. An arrow press draws the pressed arrow, waits briefly, then reopens
 * OptionActivity with the page number moved by one and finishes this activity. Touches set a
 * pressed flag that drawFrame consumes, so drawFrame both renders the screen and carries out the
 * chosen action; the return button just finishes the activity.
 */
package com.drabebex.game.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.MenuItem;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;

/**
 * 遊び方画面
 */
public final class HowToPlayView extends BaseView {
	private static float touchScale;

	/** 戻るおす */
	private boolean backPressed;

	/** 次へ押下済 */
	private boolean nextPressed;

	/** 前へ押下済 */
	private boolean prevPressed;

	/** ページ */
	private int page;

	/** 次へボタン */
	private Sprite nextButton;

	/** 次へ押下済ボタン */
	private Sprite nextPressedButton;

	/** 前へボタン */
	private Sprite prevButton;

	/** 前へ押下済ボタン */
	private Sprite prevPressedButton;

	/** 戻るボタン */
	private Sprite returnButton;

	/** 戻る押下済ボタン */
	private Sprite returnPressedButton;

	/** 画像 */
	private Sprite pageImage;

	/**
	 * コンストラクタ
	 * 
	 * @param optionActivity
	 *            ActivityのCtx
	 * @param width
	 *            画面幅
	 * @param height
	 *            画面高さ
	 * @param page
	 *            ページ
	 */
	public HowToPlayView(OptionActivity optionActivity, float width,
			float height, int page) {
		super(optionActivity, width, height);

		Log.d("SelectMenuView", "create HowToPlayView");
		// The expected page range is 1 to 12, matching the cases below and the arrow limits in
		// drawFrame.
		this.page = page;
		
		// 「次へ」ボタン
		Bitmap nextBitmap1 = BitmapFactory.decodeResource(resources,
				R.drawable.right_1, decodeOptions);
		// Arrows are scaled by 1.2 on an 854-wide screen, where iconScale is 0.75.
		nextBitmap1 = BitmapScaler.scaleBitmap(nextBitmap1, iconScale * 8 / 5, iconScale * 8 / 5);
		// The arrows sit at mid-height, at 95% and 5% of the width: 811.3 and 42.7 on an 854-wide
		// screen. Each pressed sprite shares its position, so it is drawn exactly over the normal
		// one.
		nextButton = new Sprite(nextBitmap1, centerX * 19 / 10, centerY,
				Sprite.CENTERED);

		Bitmap nextBitmap2 = BitmapFactory.decodeResource(resources,
				R.drawable.right_2, decodeOptions);
		nextBitmap2 = BitmapScaler.scaleBitmap(nextBitmap2, iconScale * 8 / 5, iconScale * 8 / 5);
		nextPressedButton = new Sprite(nextBitmap2,  centerX * 19 / 10, centerY,
				Sprite.CENTERED);

		// 「前へ」ボタン
		Bitmap prevBitmap1 = BitmapFactory.decodeResource(resources,
				R.drawable.left_1, decodeOptions);
		prevBitmap1 = BitmapScaler.scaleBitmap(prevBitmap1, iconScale * 8 / 5, iconScale * 8 / 5);
		prevButton = new Sprite(prevBitmap1, centerX * 1 / 10, centerY,
				Sprite.CENTERED);

		Bitmap prevBitmap2 = BitmapFactory.decodeResource(resources,
				R.drawable.left_2, decodeOptions);
		prevBitmap2 = BitmapScaler.scaleBitmap(prevBitmap2, iconScale * 8 / 5, iconScale * 8 / 5);
		prevPressedButton = new Sprite(prevBitmap2,  centerX * 1 / 10, centerY,
				Sprite.CENTERED);

		// 「戻る」ボタン
		Bitmap returnBitmap1 = BitmapFactory.decodeResource(resources,
				R.drawable.bt_return, decodeOptions);
		returnBitmap1 = BitmapScaler.scaleBitmap(returnBitmap1, (float) (iconScale * 2.5), (float) (iconScale * 2.5));
		returnButton = new Sprite(returnBitmap1, centerX * 9 / 5,  centerY * 17 / 10,
				Sprite.NOT_CENTERED);

		Bitmap returnBitmap2 = BitmapFactory.decodeResource(resources,
				R.drawable.bt_return_yellow, decodeOptions);
		returnBitmap2 = BitmapScaler.scaleBitmap(returnBitmap2, (float) (iconScale * 2.5), (float) (iconScale * 2.5));
		returnPressedButton = new Sprite(returnBitmap2, centerX * 9 / 5,  centerY * 17 / 10,
				Sprite.NOT_CENTERED);

		if (pageImage != null) {
			pageImage = null;
			getResources().flushLayoutCache();
			
			System.gc();
		}
		
		Bitmap bk = null;
		switch (this.page) {
		case 1:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_01, decodeOptions);
			// Page images are scaled on each axis separately, 1.65 wide and 1.5 tall at 854 by
			// 480, so they follow the screen's aspect ratio.
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 2:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_02, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 3:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_03, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 4:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_04, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 5:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_05, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 6:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_06, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 7:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_07, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 8:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_08, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 9:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_09, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 10:   
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_10, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 11:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_11, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		case 12:
			bk = BitmapFactory.decodeResource(resources,
					R.drawable.menu_how_12, decodeOptions);
			bk = BitmapScaler.scaleBitmap(bk, (float) (iconScale * 2.2), iconScaleY * 2);
			break;
		}
		
		pageImage = new Sprite(bk, centerX,  centerY,
				Sprite.CENTERED);

		holder = getHolder();
		holder.addCallback(this);

		setFocusable(true);
		requestFocus();
	}

	/** Viewを描画する */
	private void drawFrame() {
		Canvas canvas = getHolder().lockCanvas();
		Log.d("SelectMenuView", "onDraw");

		getResources();

		pageImage.draw(canvas);

		// These limits match the checks in onTouchEvent, so a hidden arrow can never be pressed:
		// page 1 has no previous arrow and page 12 has no next arrow.
		if (page < 12) {
			nextButton.draw(canvas);
		}
		if (page > 1) {
			prevButton.draw(canvas);
		}
		// At most one flag is acted on per call, checked in the order next, previous, back. Each
		// flag is cleared before use, so a later draw shows the plain state.
		if (nextPressed) {
			nextPressed = false;

			nextPressedButton.draw(canvas);
			returnButton.draw(canvas);

			// The canvas is posted before the pause so the pressed arrow stays visible during the
			// wait.
			holder.unlockCanvasAndPost(canvas);

			// The pause blocks the calling thread, which is the UI thread when drawFrame is called from
			// a touch.
			pause();
			
			// The new page number travels in the intent: pressing next on page 3 reopens the
			// screen on page 4.
			page += 1;
			returnToOptions();
		} else if (prevPressed) {
			prevPressed = false;

			prevPressedButton.draw(canvas);
			returnButton.draw(canvas);

			holder.unlockCanvasAndPost(canvas);

			pause();

			page -= 1;
			returnToOptions();
		} else if (backPressed) {
			backPressed = false;

			returnPressedButton.draw(canvas);

			holder.unlockCanvasAndPost(canvas);

			pause();
			
			// オプション画面
			activity.finish();
		} else {
			// With no flag set, the plain return button completes a normal frame.
			returnButton.draw(canvas);

			holder.unlockCanvasAndPost(canvas);
		}
	}

	/** オプション画面へ戻る */
	private void returnToOptions() {
		try {
			// audioService comes from setAudioService and must be set before an arrow press
			// reaches this call.
			audioService.setContinueFlag(true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// オプション画面
		Intent intentOption = new Intent(getContext(),
				OptionActivity.class);
		// OptionActivity receives which menu to show, the HOWTO entry by its ordinal, and the page
		// to open.
		intentOption.putExtra("INTENT_PARAM_SELECT_OPTION",
				MenuItem.HOWTO.ordinal());
		intentOption.putExtra("INTENT_PARAM_HOW_TO_PAGE", page);
		// With CLEAR_TOP alone, an OptionActivity already in the stack is finished, along with
		// everything above it, and then created again, so it reads these new extras.
		intentOption.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getContext().startActivity(intentOption);
		activity.finish();
	}

	/**
	 * 一時停止
	 */
	private static void pause() {
		try {
			// Waits 300 ms. An interrupt ends the wait early and is only logged.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		// Each of the seven sprites is recycled if it was created.
		if (pageImage != null) {
			pageImage.recycle();
		}
		if (returnButton != null) {
			returnButton.recycle();
		}
		if (returnPressedButton != null) {
			returnPressedButton.recycle();
		}
		if (nextButton != null) {
			nextButton.recycle();
		}
		if (nextPressedButton != null) {
			nextPressedButton.recycle();
		}
		if (prevButton != null) {
			prevButton.recycle();
		}
		if (prevPressedButton != null) {
			prevPressedButton.recycle();
		}
	}

	/**
	 * 画面タッチ時の処理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps the rest of each gesture coming, so ACTION_UP
		// reaches this switch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			touchX = (int) (event.getX() / touchScale);
			touchY = (int) (event.getY() / touchScale);
			// 「次へ」ボタン
			if (page < 12 && nextButton.contains(event.getX(), event.getY())) {
				nextPressed = true;
				SoundManager.playZukanOpen();
				drawFrame();
			}
			// 「前へ」ボタン
			if (page > 1 && prevButton.contains(event.getX(), event.getY())) {
				prevPressed = true;
				SoundManager.playZukanOpen();
				drawFrame();
			}
			// 「戻る」ボタン
			if (returnButton.contains(event.getX(), event.getY())) {
				backPressed = true;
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
		// First frame: the page image, the arrows allowed for this page and the plain return
		// button.
		drawFrame();
	}

	/** サーフェイスが解放されたときにコールされる */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
