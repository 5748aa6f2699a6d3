/*
 * Draws one page of a six-page picture book of creatures on a SurfaceView and turns taps into page
 * changes, a detail screen or leaving. The constructor loads the page background, works out the
 * page's first catalog index, and builds one portrait per stage record on that page, plus a "new"
 * mark where the record is new. A tap sets a request flag and `busy`, then starts a thread on
 * `run()`. That thread either opens the detail activity or calls `drawFrame()`, which shows the
 * pressed button and then acts on the flag. `busy` stays set until `run()` finishes, so taps made
 * meanwhile are dropped.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.activity.ZukanPageActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.Creature;
import com.drabebex.game.model.GameState;
import com.drabebex.game.model.StageRecord;
import com.drabebex.game.sprite.GameManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 図鑑画面
 */
public final class ZukanView extends BaseView {

	/**
	 * Each page has 18 cells: two halves of 9, each laid out 3 by 3. Page n shows catalog indices
	 * (n-1)*18 through n*18-1.
	 */
	private static int cellsPerPage = 18;

	/**
	 * The switch in the constructor, the arrow checks and the touch checks all handle pages 1 to
	 * 6.
	 */
	private int page = 1;

	/**
	 * The first catalog index shown on this page; page 3 gives 2*18 = 36.
	 */
	private int pageOffset = 0;

	/** 矢印・カードの選択状態 */
	private boolean nextRequested, prevRequested, pageOpenRequested;

	/** 終了選択状態 */
	private boolean quitRequested;

	/**
	 * The slot (0 to 17) of the tapped cell, which `run()` turns back into a catalog index.
	 */
	private int selectedIndex;

	/**
	 * Maps a slot (0 to 17) to its portrait sprite.
	 */
	private HashMap cellSprites;

	/**
	 * Uses the same slot keys as `cellSprites`; the value is null when the record is not new, so
	 * readers check for null.
	 */
	private HashMap newMarkSprites;

	private Sprite background;

	private Sprite returnButton, returnPressedButton;

	private Sprite nextButton, nextPressedButton;

	private Sprite prevButton, prevPressedButton;

	private Thread thread;

	/**
	 * Set when a tap starts an action and cleared at the end of `run()`; `onTouchEvent` ignores
	 * taps while it is true.
	 */
	boolean busy = false;

	public ZukanView(ZukanActivity activity, float width, float height, int page) {
		super(activity, width, height);
		Log.d("ZukanView", "create ZukanView");
		this.page = page;
		Bitmap bmp = null;
		// Each case scales its page background to a square of `menuWidth` and sets `pageOffset` to
		// (page-1)*18.
		switch (this.page) {
			case 1:
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.zukan_1, decodeOptions), menuWidth, menuWidth);
				pageOffset = 0 * cellsPerPage;
				break;
			case 2:
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.zukan_2, decodeOptions), menuWidth, menuWidth);
				pageOffset = 1 * cellsPerPage;
				break;
			case 3:
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.zukan_3, decodeOptions), menuWidth, menuWidth);
				pageOffset = 2 * cellsPerPage;
				break;
			case 4:
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.zukan_4, decodeOptions), menuWidth, menuWidth);
				pageOffset = 3 * cellsPerPage;
				break;
			case 5:
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.zukan_5, decodeOptions), menuWidth, menuWidth);
				pageOffset = 4 * cellsPerPage;
				break;
			case 6:
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.zukan_6, decodeOptions), menuWidth, menuWidth);
				pageOffset = 5 * cellsPerPage;
				break;
		}
		background = new Sprite(bmp, centerX, 0, Sprite.CENTERED);
		// `loadCells` reads both `gameProgress` and `pageOffset`, so they must be set before it
		// runs.
		gameProgress = GameManager.getPlayer();

		// モンスター
		cellSprites = new HashMap();
		newMarkSprites = new HashMap();
		loadCells(gameProgress);

		// 次へボタン
		bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.right_1,
				decodeOptions), iconScale * 8.0f / 5.0f, iconScale * 8.0f / 5.0f);
		// The arrows are scaled to 1.6 times `iconScale` and centred vertically, the next arrow at
		// 1.9 times `centerX` and the previous arrow at 0.1 times `centerX`.
		nextButton = new Sprite(bmp, centerX * 19 / 10,
				centerY, Sprite.CENTERED);

		bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.right_2,
				decodeOptions), iconScale * 8.0f / 5.0f, iconScale * 8.0f / 5.0f);
		nextPressedButton = new Sprite(bmp, centerX * 19 / 10,
				centerY, Sprite.CENTERED);

		bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.left_1,
				decodeOptions), iconScale * 8.0f / 5.0f, iconScale * 8.0f / 5.0f);
		prevButton = new Sprite(bmp, centerX * 1 / 10,
				centerY, Sprite.CENTERED);

		bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.left_2,
				decodeOptions), iconScale * 8.0f / 5.0f, iconScale * 8.0f / 5.0f);
		prevPressedButton = new Sprite(bmp, centerX * 1 / 10,
				centerY, Sprite.CENTERED);

		// 終了ボタン
		bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
				R.drawable.bt_return, decodeOptions), (float) (iconScale * 2.5), (float) (iconScale * 2.5));
		// `NOT_CENTERED` makes this point the top-left corner of the 2.5 × `iconScale` return
		// button.
		returnButton = new Sprite(bmp, centerX * 9 / 5,
				centerY * 17 / 10, Sprite.NOT_CENTERED);

		bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
				R.drawable.bt_return_yellow, decodeOptions), (float) (iconScale * 2.5),
				(float) (iconScale * 2.5));
		returnPressedButton = new Sprite(bmp, centerX * 9 / 5, centerY * 17 / 10,
				Sprite.NOT_CENTERED);

		holder = getHolder();
		// Registering as the surface callback makes `surfaceChanged` draw the first frame.
		holder.addCallback(this);
		setFocusable(true);
		requestFocus();
	}

	/**
	 * Draws each slot's portrait and then its new mark, so the mark sits on top of the portrait.
	 */
	private void drawCells(Canvas canvas) {
		for (Iterator it = cellSprites.keySet().iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			Sprite sp = (Sprite) cellSprites.get(key);
			Log.d("ZukanView", "key=" + key);
			if (sp != null) {
				sp.draw(canvas);
			}

			sp = (Sprite) newMarkSprites.get(key);
			if (sp != null) {
				sp.draw(canvas);
			}
		}
	}

	/**
	 * Builds sprites only for records whose index falls inside this page. `put` replaces any
	 * earlier sprite in the same slot, so calling this again refreshes the page. Every distance is
	 * a fraction of `centerX`.
	 */
	private void loadCells(GameState state) {
		HashMap<Integer, StageRecord> records = state.getRecords();
		float canvasHeight = centerY;
		float topY = centerX * 85 / 1000;
		float marginX = centerX * 250 / 1000;
		float marginY = centerX * 295 / 1000;
		for (Iterator it = records.keySet().iterator(); it.hasNext();) {
			int monsterIndex = (Integer) it.next();
			if ((monsterIndex < pageOffset) || (monsterIndex >= pageOffset + cellsPerPage)) {
				continue;
			}
			int slot = monsterIndex - pageOffset;
			int pagePosition = slot + 1;
			float pageShift;
			// Example on page 2 (pageOffset 18): index 29 gives slot 11 and pagePosition 12. That
			// is over 9, so it moves to the right half as position 3, which gives x = 2 and y = 0.
			if (pagePosition > 9) {
				pageShift = centerX * 1058 / 1000;
				pagePosition = pagePosition - 9;
			} else {
				pageShift = centerX * 220 / 1000;
			}

			// Column from the position within a half: positions 1, 2, 3 give 0, 1, 2, because a
			// remainder of 0 is mapped to the last column.
			int mod = pagePosition % 3;
			int x = ((mod == 0) ? 3 : mod) - 1;

			// Row from the same position: 1 to 3 give row 0, 4 to 6 give row 1, 7 to 9 give row 2.
			int y = ((pagePosition - 1) / 3);
			Creature creature = (Creature) CardCatalog.cards.get(monsterIndex);
			Log.d("ZukanView", "cnt:" + slot + " pagePosition:" + pagePosition + " pageShift:"
					+ pageShift + " x:" + x + " y:" + y);
			StageRecord record = records.get(monsterIndex);
			Sprite sprite = null;
			// A record with no plays shows the getUnknownPortraitIndex() image instead of the getPortraitIndex() image.
			if (record.getPlays() == 0) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						creature.getUnknownPortraitIndex(), decodeOptions), iconScale, iconScale);
				sprite = new Sprite(bmp, pageShift + x * marginX, topY + y * marginY,
						Sprite.NOT_CENTERED);
			} else {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						creature.getPortraitIndex(), decodeOptions), iconScale, iconScale);
				sprite = new Sprite(bmp, pageShift + x * marginX, topY + y * marginY,
						Sprite.NOT_CENTERED);
			}
			cellSprites.put(slot, sprite);

			Sprite newMarkSprite = null;
			// The mark shares the portrait's top-left corner but is scaled to twice `iconScale`.
			if (record.isNew()) {
				Bitmap newMark = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.new_monster, decodeOptions), iconScale * 2.0f, iconScale * 2.0f);
				newMarkSprite = new Sprite(
						newMark,
						pageShift + x * marginX,
						topY + y * marginY,
						Sprite.NOT_CENTERED);
			}
			// A null entry is stored on purpose, so a record that is no longer new has its old
			// mark replaced by nothing on the next reload.
			newMarkSprites.put(slot, newMarkSprite);
		}
	}

	/**
	 * 図鑑画面へ戻す
	 */
	private void returnToZukan() {
		try {
			// Sets the continue flag before relaunching, so the audio service receives the
			// relaunch as a continuation.
			audioService.setContinueFlag(true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		final Intent intent = new Intent(getContext(), ZukanActivity.class);
		// Callers change `page` first, so the relaunched activity receives the page to show next.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ZUKAN_PAGE", page);
		getContext().startActivity(intent);
		activity.finish();
	}

	/**
	 * Surface 描画
	 */
	private void drawFrame() {
		Log.d("ZukanView", "draw");
		// Cells are rebuilt from `gameProgress` on each draw, so marks cleared by a tap disappear.
		loadCells(gameProgress);
		Canvas canvas = getHolder().lockCanvas();
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f, screenWidth / 2, screenHeight / 2);
		canvas.setMatrix(matrix);
		background.draw(canvas);

		matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f, screenWidth, screenHeight);
		canvas.setMatrix(matrix);
		drawCells(canvas);

		// Arrows are drawn only where a neighbouring page exists, the same conditions the touch
		// handler tests.
		if (page < 6) {
			nextButton.draw(canvas);
		}
		if (page > 1) {
			prevButton.draw(canvas);
		}
		returnButton.draw(canvas);

		// The pressed image is drawn over the normal one and posted, then held for 300 ms so the
		// press can be seen before the screen changes.
		if (nextRequested) {
			nextRequested = false;
			nextPressedButton.draw(canvas);
			returnButton.draw(canvas);
			holder.unlockCanvasAndPost(canvas);
			// ポーズ
			pause();

			page++;
			returnToZukan();
		} else if (prevRequested) {
			prevRequested = false;
			prevPressedButton.draw(canvas);
			returnButton.draw(canvas);
			holder.unlockCanvasAndPost(canvas);
			// ポーズ
			pause();

			page--;
			returnToZukan();
		} else if (quitRequested) {
			quitRequested = false;

			// 終了ボタン
			returnPressedButton.draw(canvas);

			holder.unlockCanvasAndPost(canvas);
			// ポーズ
			pause();

			// Leaving the screen pops the picture-book track, clears the continue flag and plays the
			// track beneath before the activity finishes.
			try {
				audioService.stopSound();
				audioService.setContinueFlag(false);
				audioService.startSound();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			activity.finish();
			System.gc();
		} else {
			// With no request pending, the frame is simply posted.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Blocks the calling thread for 300 ms; an interrupt only prints its trace and does not
	 * shorten anything else.
	 */
	private static void pause() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 終了処理
	 */
	@Override
	public final void release() {
		// Recycles every bitmap-backed sprite this view created, then empties both cell maps.
		if (background != null) {
			background.recycle();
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
		if (returnButton != null) {
			returnButton.recycle();
		}
		if (returnPressedButton != null) {
			returnPressedButton.recycle();
		}
		for (Iterator it = cellSprites.keySet().iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			Sprite sp = (Sprite) cellSprites.get(key);
			if (sp != null) {
				sp.recycle();
			}
		}
		cellSprites.clear();
		for (Iterator it = newMarkSprites.keySet().iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			Sprite sp = (Sprite) newMarkSprites.get(key);
			if (sp != null) {
				sp.recycle();
			}
		}
		newMarkSprites.clear();
	}

	/**
	 * タッチイベント
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (!busy) {
			switch (e.getAction()) {
				// Only `ACTION_UP` acts, so a tap takes effect when the finger lifts.
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP: {
					// Arrow hits count only on pages where that arrow is drawn.
					if (page < 6) {
						if (nextButton.contains(e.getX(), e.getY())) {
							busy = true;
							nextRequested = true;
							SoundManager.playZukanOpen();
						}
					}
					if (page > 1) {
						if (prevButton.contains(e.getX(), e.getY())) {
							busy = true;
							prevRequested = true;
							SoundManager.playZukanOpen();
						}
					}

					// The first cell found under the finger wins, and the loop stops there.
					for (Iterator it = cellSprites.keySet().iterator(); it.hasNext();) {
						int key = (Integer) it.next();
						Sprite cellSprite = (Sprite) cellSprites.get(key);
						if (cellSprite == null) {
							continue;
						}
						Sprite newMarkSprite = (Sprite) newMarkSprites.get(key);

						if (cellSprite.contains(e.getX(), e.getY())) {
							if (newMarkSprite != null) {
								SharedPreferences prefs = activity.getSharedPreferences(
										"GAME_INFO", Context.MODE_PRIVATE);
								// (page-1)*18 + slot is the same catalog index as `pageOffset` +
								// slot. Saving to `GAME_INFO` makes the cleared mark last after
								// leaving the screen.
								gameProgress.markRecordNotNew((page - 1) * cellsPerPage + key);
								gameProgress.savePreferences(prefs);
							}
							SoundManager.playButton2();
							busy = true;
							pageOpenRequested = true;
							selectedIndex = key;
							break;
						}
					}

					if (returnButton.contains(e.getX(), e.getY())) {
						busy = true;
						quitRequested = true;
						SoundManager.playButton1();
					}
					// The requested action runs on a new thread, off the UI thread, once any flag
					// has set `busy`.
					if (busy) {
						new Thread(this).start();
					}
				}
			}
		}
		return true;
	}

	@Override
	public final void run() {
		// Opening a creature's page takes priority over drawing. This view's activity stays open
		// underneath the detail screen.
		if (pageOpenRequested) {
			pageOpenRequested = false;
			// ポーズ
			pause();
			try {
				audioService.setContinueFlag(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			final Intent intent = new Intent(getContext(), ZukanPageActivity.class);
			// Rebuilds the catalog index, e.g. page 2 and slot 5 give 5 + 18 = 23.
			intent.putExtra(ZukanPageActivity.monsterIndexExtra,
					(selectedIndex + (page - 1) * cellsPerPage));
			getContext().startActivity(intent);
		} else {
			drawFrame();
		}

		try {
			// Keeps `busy` set for 700 ms more, so taps made just after the action are dropped.
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		busy = false;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Request flags are normally clear at this point, so a surface change only redraws the
		// page.
		drawFrame();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// Do nothing
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null) {
			thread = null;
		}

	}
}
