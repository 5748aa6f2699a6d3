/*
 * Runs the screen for selling copies of one card for coins, drawn on a SurfaceView with a yes/no
 * panel and a ten-key number pad. The constructor sets the unit price from the card's drop rank
 * and reads how many the player holds. onTouchEvent, on the UI thread, records which key or choice
 * was hit, sets inputBusy and starts a new thread on run(). run() shows the pressed image, clears
 * the flag and moves the state machine: INIT to START to SET_NO, then NG and back, or BUY to
 * REALY, or END. drawFrame renders whichever state is current, and touches are ignored until run()
 * clears inputBusy.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.SellActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.Rank;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.Avatar;
import com.drabebex.game.model.Creature;
import com.drabebex.game.model.GameState;
import com.drabebex.game.model.StageRecord;
import com.drabebex.game.sprite.GameManager;
import com.drabebex.game.sprite.SkillController;
import com.drabebex.game.sprite.ToggleSprite;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SellView extends BaseView {

	/**
	 * Position of the card in CardCatalog.cards, and also the index into the player's records
	 * whose play count is the amount on hand and which consumeRecord reduces on a sale.
	 */
	private int itemIndex;
	private SkillController messagePlayer;

	private ToggleSprite controlPanel;

	/**
	 * Current screen step; drawFrame picks what to render from it and onTouchEvent routes taps to
	 * the number pad only while it is SET_NO.
	 */
	private MenuState state;

	boolean blinkOn;
	/**
	 * Set by a yes or no tap on the panel and consumed, then reset, by run() on the worker thread.
	 */
	private boolean confirmRequested, endRequested;
	/**
	 * Each key flag is true from the tap until run() has drawn the key in its pressed image for
	 * 300 ms, so drawFrame shows the matching Down sprite in that window.
	 */
	private boolean digit0Selected, digit1Selected, digit2Selected;
	private boolean digit3Selected, digit4Selected, digit5Selected;
	private boolean digit6Selected, digit7Selected, digit8Selected;
	private boolean digit9Selected, deleteSelected, okSelected;
	/**
	 * Raised by any tap that hit a key or choice and lowered only as the last step of run(); while
	 * raised, onTouchEvent swallows every event so taps cannot pile up during the sleeps.
	 */
	private boolean inputBusy = false;
	private ScheduledExecutorService redrawScheduler;
	private Thread gameThread;
	/**
	 * Top-left corner of the number pad in units of fontSize; every key, the two total panels and
	 * their texts are placed relative to it.
	 */
	private float originX = 4f;
	private float originY = 6f;
	Avatar messageBox;
	/**
	 * Copies the player owns of this card, read once in the constructor; OK is refused when the
	 * entered count exceeds it.
	 */
	private int availableCount = 0;
	/**
	 * Number being typed, from 0 to 99999 because appendDigit stops at five digits; at the top
	 * price of 1000 the largest total is 99999 × 1000 = 99,999,000, which fits in an int.
	 */
	private int enteredCount = 0;
	/**
	 * Coins paid per copy, set from the drop rank; a rank outside SS to F leaves it at 0.
	 */
	private int unitPrice = 0;
	private GameState saveData;
	private Creature creature;
	private Sprite digit0Up, digit0Down;
	private Sprite digit1Up, digit1Down;
	private Sprite digit2Up, digit2Down;
	private Sprite digit3Up, digit3Down;
	private Sprite digit4Up, digit4Down;
	private Sprite digit5Up, digit5Down;
	private Sprite digit6Up, digit6Down;
	private Sprite digit7Up, digit7Down;
	private Sprite digit8Up, digit8Down;
	private Sprite digit9Up, digit9Down;
	private Sprite deleteUp, deleteDown;
	private Sprite okUp, okDown;
	private Bitmap totalLeftBitmap;
	private Bitmap totalRightBitmap;
	Resources resources2;

	/**
	 * Builds all sprites once, before the surface exists, so drawFrame and release can use them
	 * without null checks on the draw path.
	 */
	public SellView(SellActivity sellActivity, float width, float height, int itemIndex) {
		super(sellActivity, width, height);
		Log.d("SellView", "create RecordView");
		this.itemIndex = itemIndex;

		this.creature = (Creature) CardCatalog.cards.get(itemIndex);
		Rank drop = this.creature.getDrop();
		// Maps the drop rank to a price, e.g. a B-rank card sells at 15 each, so selling 4 yields
		// 4 × 15 = 60 coins.
		if(drop == Rank.SS) {
			this.unitPrice = 1000;
		} else if(drop == Rank.S) {
			this.unitPrice = 100;
		} else if(drop == Rank.A) {
			this.unitPrice = 20;
		} else if(drop == Rank.B) {
			this.unitPrice = 15;
		} else if(drop == Rank.C) {
			this.unitPrice = 10;
		} else if(drop == Rank.D) {
			this.unitPrice = 5;
		} else if(drop == Rank.E) {
			this.unitPrice = 3;
		} else if(drop == Rank.F) {
			this.unitPrice = 2;
		}

		Bitmap bitmap;
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_0_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		// Top row holds 0 to 4 and delete, 1.5 fontSize apart: x = 4, 5.5, 7, 8.5, 10, 11.5 times
		// fontSize, at y = 6 × fontSize; each key has an Up and a Down image at the same spot.
		digit0Up = new Sprite(bitmap, originX * fontSize, originY * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_0_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit0Down = new Sprite(bitmap, originX * fontSize, originY * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_1_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit1Up = new Sprite(bitmap, (originX + 1.5f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_1_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit1Down = new Sprite(bitmap, (originX + 1.5f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_2_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit2Up = new Sprite(bitmap, (originX + 3f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_2_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit2Down = new Sprite(bitmap, (originX + 3f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_3_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit3Up = new Sprite(bitmap, (originX + 4.5f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_3_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit3Down = new Sprite(bitmap, (originX + 4.5f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_4_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit4Up = new Sprite(bitmap, (originX + 6f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_4_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit4Down = new Sprite(bitmap, (originX + 6f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_del_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		deleteUp = new Sprite(bitmap, (originX + 7.5f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_del_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		deleteDown = new Sprite(bitmap, (originX + 7.5f) * fontSize, originY * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_5_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		// Second row, 1.5 fontSize lower at y = 7.5 × fontSize, holds 5 to 9 and OK, using the
		// same column steps as the top row.
		digit5Up = new Sprite(bitmap, originX * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_5_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit5Down = new Sprite(bitmap, originX * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_6_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit6Up = new Sprite(bitmap, (originX + 1.5f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_6_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit6Down = new Sprite(bitmap, (originX + 1.5f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_7_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit7Up = new Sprite(bitmap, (originX + 3f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_7_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit7Down = new Sprite(bitmap, (originX + 3f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_8_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit8Up = new Sprite(bitmap, (originX + 4.5f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_8_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit8Down = new Sprite(bitmap, (originX + 4.5f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_9_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit9Up = new Sprite(bitmap, (originX + 6f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_9_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		digit9Down = new Sprite(bitmap, (originX + 6f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);

		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_ok_a, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		okUp = new Sprite(bitmap, (originX + 7.5f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);
		bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(resources, R.drawable.sell_number_ok_b, decodeOptions), iconScale*1.5f, iconScale*1.5f);
		okDown = new Sprite(bitmap, (originX + 7.5f) * fontSize, (originY + 1.5f) * fontSize, Sprite.NOT_CENTERED);

		// Both panels decode the same drawable; drawFrame places the left one at x = 0 and the
		// right one at x = 11 × fontSize, behind the owned count and the entered count.
		this.totalLeftBitmap = BitmapScaler.scaleBitmap(
				BitmapFactory.decodeResource(resources, R.drawable.sell_total, decodeOptions), iconScale*2f, iconScale*2f);
		this.totalRightBitmap = BitmapScaler.scaleBitmap(
				BitmapFactory.decodeResource(resources, R.drawable.sell_total, decodeOptions), iconScale*2f, iconScale*2f);

		resources2 = sellActivity.getResources();
		// One cache is shared by the message box, the message player and the panel so they draw
		// from the same decoded images.
		BitmapCache cache = new BitmapCache(resources, width, height);
		messageBox = new Avatar(cache);
		messageBox.addText("S_MSG_1");

		messagePlayer = new SkillController(sellActivity, cache, lineHeight, centerX);
		messagePlayer.reset();

		getResources();
		// The panel combines the message box and player and starts with its yes/no choices
		// enabled, matching the INIT step where the player confirms selling this card.
		controlPanel = new ToggleSprite(messageBox, messagePlayer, cache, centerX, centerY);
		controlPanel.setChoicesEnabled(true);
		state = MenuState.INIT;

		this.saveData = GameManager.getPlayer();
		// Reads the owned count from the player's record for the same index used to pick the card.
		this.availableCount = ((StageRecord) saveData.getRecords().get(itemIndex)).getPlays();

		// Registers this view for surface callbacks, so surfaceCreated starts the timer only once
		// the surface is ready.
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		requestFocus();
	}

	/**
	 * Appends a digit by building the decimal text of the current value: 0 followed by 7 gives "0"
	 * to "" to "7", so 7; 12 followed by 3 gives 123; at five digits, e.g. 12345, further digits
	 * are dropped and the value is reparsed unchanged; 0 followed by 0 stays 0.
	 */
	private void appendDigit(int digit) {
		StringBuilder value = new StringBuilder(Integer.toString(enteredCount));
		if(value.toString().equals("0")) {
			value.delete(0, 1);
			value.append(digit);
		} else if(value.length() < 5) {
			value.append(digit);
		}
		enteredCount = Integer.parseInt(value.toString());
	}

	/**
	 * Pauses the calling thread; run() uses it to hold a message on screen, 1500 ms before
	 * finishing or 3000 ms for the over-limit notice.
	 */
	private static void sleepMillis(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed 300 ms pause that keeps a key or choice drawn in its pressed image before the flag is
	 * cleared and the frame is redrawn.
	 */
	private static void sleepBriefly() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh single-thread scheduler is made on each surface creation and shut down in
		// surfaceDestroyed, so the two calls must stay paired; the BlinkTask runs every 600 ms
		// after a first 600 ms delay.
		redrawScheduler = Executors.newSingleThreadScheduledExecutor();
		redrawScheduler.scheduleAtFixedRate(new BlinkTask(this), 600, 600, TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        if (gameThread != null) {
        	gameThread = null;
        }
        if (redrawScheduler != null) {
        	redrawScheduler.shutdown();
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Acts only on ACTION_UP; down and move are consumed without effect, and the method always
	 * returns true so the view keeps receiving the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(inputBusy) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// Stores the tap in fontSize grid cells for the base class; the hit tests below use
			// the raw pixel coordinates.
			touchX = (int) (event.getX() / fontSize);
			touchY = (int) (event.getY() / fontSize);
			if(state == MenuState.SET_NO) {
				// Tests keys in a fixed order and stops at the first hit; a tap outside every key
				// leaves inputBusy false, so no worker thread is started.
				if (digit1Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit1Selected = true;
					appendDigit(1);
					SoundManager.playButton1();
				} else if (digit2Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit2Selected = true;
					appendDigit(2);
					SoundManager.playButton1();
				} else if (digit3Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit3Selected = true;
					appendDigit(3);
					SoundManager.playButton1();
				} else if (digit4Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit4Selected = true;
					appendDigit(4);
					SoundManager.playButton1();
				} else if (digit5Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit5Selected = true;
					appendDigit(5);
					SoundManager.playButton1();
				} else if (digit6Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit6Selected = true;
					appendDigit(6);
					SoundManager.playButton1();
				} else if (digit7Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit7Selected = true;
					appendDigit(7);
					SoundManager.playButton1();
				} else if (digit8Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit8Selected = true;
					appendDigit(8);
					SoundManager.playButton1();
				} else if (digit9Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit9Selected = true;
					appendDigit(9);
					SoundManager.playButton1();
				} else if (digit0Up.contains(event.getX(), event.getY())) {
					inputBusy = true;
					digit0Selected = true;
					appendDigit(0);
					SoundManager.playButton1();
				} else if (deleteUp.contains(event.getX(), event.getY())) {
					inputBusy = true;
					deleteSelected = true;
					// Drops the last digit of the decimal text, falling back to 0 when nothing is
					// left: 123 becomes 12, 7 becomes 0, and 0 stays 0.
					StringBuilder value = new StringBuilder(Integer.toString(enteredCount));
					value.delete(value.length() - 1, value.length());
					if (value.length() <= 0) {
						value.append(0);
					}
					enteredCount = Integer.parseInt(value.toString());
					SoundManager.playButton1();
				} else if (okUp.contains(event.getX(), event.getY())) {
					// OK only raises its flag here; the check against the owned count and the step
					// change happen in run().
					inputBusy = true;
					okSelected = true;
					SoundManager.playButton1();
				}
			} else if (controlPanel.isRunning()) {
				if (controlPanel.hitsYes(event.getX(), event.getY())) {
					confirmRequested = true;
					inputBusy = true;
					controlPanel.setYesPressed(true);
					SoundManager.playButton1();
				} else if (controlPanel.hitsNo(event.getX(), event.getY())) {
					endRequested = true;
					inputBusy = true;
					controlPanel.setNoPressed(true);
					SoundManager.playButton1();
				}
			} else {
				controlPanel.isInside(event.getX(), event.getY());
			}
			break;
		}
		// Work that sleeps and redraws runs on a new thread so the UI thread is not blocked; the
		// raised inputBusy flag keeps later taps out until run() ends.
		if(inputBusy) {
			new Thread(this).start();
		}
		return true;
	}

	protected void drawFrame() {
		Canvas canvas = getHolder().lockCanvas();
		// lockCanvas gives null once the surface is gone; nothing is drawn then.
		if (canvas == null) return;
		Log.d("SellView", "onDraw");

		getResources();
		canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

		// Texts in the INIT, NG, BUY and REALY steps are placed at fractions of centerX on both
		// axes, e.g. with centerX = 540 the card name lands at (221.4, 383.4).
		if(state == MenuState.INIT) {
			controlPanel.draw(canvas);
			Paint paint = new Paint();
			paint.setTextSize((float) (lineHeight * 1.2));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.YELLOW);
			canvas.drawText(this.creature.getName(), centerX * 41f / 100f, centerX * 71f / 100f, paint);
			canvas.drawText(Integer.toString(this.unitPrice), centerX * 43f / 100f, centerX * 793f / 1000f, paint);
		} else if(state == MenuState.SET_NO) {
			controlPanel.draw(canvas);
			canvas.drawBitmap(this.totalLeftBitmap, (originX - 4) * fontSize, (originY - 3) * fontSize, null);
			canvas.drawBitmap(this.totalRightBitmap, (originX + 7) * fontSize, (originY - 3) * fontSize, null);
			if(digit1Selected) {
				digit1Down.draw(canvas);
			} else {
				digit1Up.draw(canvas);
			}
			if(digit2Selected) {
				digit2Down.draw(canvas);
			} else {
				digit2Up.draw(canvas);
			}
			if(digit3Selected) {
				digit3Down.draw(canvas);
			} else {
				digit3Up.draw(canvas);
			}
			if(digit4Selected) {
				digit4Down.draw(canvas);
			} else {
				digit4Up.draw(canvas);
			}
			if(digit5Selected) {
				digit5Down.draw(canvas);
			} else {
				digit5Up.draw(canvas);
			}
			if(digit6Selected) {
				digit6Down.draw(canvas);
			} else {
				digit6Up.draw(canvas);
			}
			if(digit7Selected) {
				digit7Down.draw(canvas);
			} else {
				digit7Up.draw(canvas);
			}
			if(digit8Selected) {
				digit8Down.draw(canvas);
			} else {
				digit8Up.draw(canvas);
			}
			if(digit9Selected) {
				digit9Down.draw(canvas);
			} else {
				digit9Up.draw(canvas);
			}
			if(digit0Selected) {
				digit0Down.draw(canvas);
			} else {
				digit0Up.draw(canvas);
			}
			if(deleteSelected) {
				deleteDown.draw(canvas);
			} else {
				deleteUp.draw(canvas);
			}
			if(okSelected) {
				okDown.draw(canvas);
			} else {
				okUp.draw(canvas);
			}

			Paint paint = new Paint();
			paint.setTextSize(lineHeight * 6f / 10f);
			paint.setColor(Color.WHITE);
			canvas.drawText(resources2.getString(R.string.sell_hokaku), (float)(originX - 3.5) * fontSize, (float)((originY - 2.3) * fontSize), paint);
			canvas.drawText(resources2.getString(R.string.sell_buy), (float)(originX + 7.3) * fontSize, (float)((originY - 2.3) * fontSize), paint);

			paint.setTextSize(lineHeight * 2f);
			// Draws the owned count under the left panel and the entered count under the right
			// one, the latter padded to five characters so 42 prints as "   42" and stays
			// right-aligned.
			canvas.drawText(Integer.toString(availableCount), (originX - 1f) * fontSize, (float)((originY - 1.3) * fontSize), paint);

			canvas.drawText(String.format("%1$5d",enteredCount), (float)(originX + 8.5) * fontSize, (float)((originY - 1.3) * fontSize), paint);
		} else if(state == MenuState.NG) {
			controlPanel.draw(canvas);
			Paint paint = new Paint();
			paint.setTextSize((float) (lineHeight * 1.2));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.YELLOW);
			// The NG step shows the owned count inside the message that rejects a too-large
			// number.
			canvas.drawText(Integer.toString(availableCount), centerX * 110f / 100f, centerX * 877f / 1000f, paint);
		} else if(state == MenuState.BUY) {
			controlPanel.draw(canvas);
			Paint paint = new Paint();
			paint.setTextSize((float) (lineHeight * 1.2));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.YELLOW);
			// BUY and REALY both show the total coins for the sale, unit price times entered
			// count, e.g. 15 × 4 = 60.
			canvas.drawText(Integer.toString(unitPrice * enteredCount), centerX * 70f / 100f, centerX * 713f / 1000f, paint);
		} else if(state == MenuState.REALY) {
			controlPanel.draw(canvas);
			Paint paint = new Paint();
			paint.setTextSize((float) (lineHeight * 1.2));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.YELLOW);
			canvas.drawText(Integer.toString(unitPrice * enteredCount), centerX * 70f / 100f, centerX * 713f / 1000f, paint);
		} else {
			controlPanel.draw(canvas);
		}

		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Runs once per accepted tap on its own thread, handling the number pad first and then the
	 * panel choices; the last step clears inputBusy so taps are accepted again.
	 */
	@Override
	public void run() {

		// The label lets the no-key case leave the number-pad block early and skip its closing
		// redraw, continuing to the panel check below.
		numberPad:
		if(state == MenuState.SET_NO) {
			if(this.digit1Selected) {
				drawFrame();
				sleepBriefly();
				this.digit1Selected = false;
			} else if(this.digit2Selected) {
				drawFrame();
				sleepBriefly();
				this.digit2Selected = false;
			} else if(this.digit3Selected) {
				drawFrame();
				sleepBriefly();
				this.digit3Selected = false;
			} else if(this.digit4Selected) {
				drawFrame();
				sleepBriefly();
				this.digit4Selected = false;
			} else if(this.digit5Selected) {
				drawFrame();
				sleepBriefly();
				this.digit5Selected = false;
			} else if(this.digit6Selected) {
				drawFrame();
				sleepBriefly();
				this.digit6Selected = false;
			} else if(this.digit7Selected) {
				drawFrame();
				sleepBriefly();
				this.digit7Selected = false;
			} else if(this.digit8Selected) {
				drawFrame();
				sleepBriefly();
				this.digit8Selected = false;
			} else if(this.digit9Selected) {
				drawFrame();
				sleepBriefly();
				this.digit9Selected = false;
			} else if(this.digit0Selected) {
				drawFrame();
				sleepBriefly();
				this.digit0Selected = false;
			} else if(this.deleteSelected) {
				drawFrame();
				sleepBriefly();
				this.deleteSelected = false;
			} else {
				// no key of the number pad was pressed: skip the redraw
				if(!this.okSelected) {
					break numberPad;
				}
				drawFrame();
				sleepBriefly();
				this.okSelected = false;
				// An entered count above the owned count shows the NG message for 3 s and then
				// returns to number entry with the prompt message, keeping the typed value.
				if(this.availableCount < this.enteredCount) {
					String[] keys = {"S_MSG_6"};
					messagePlayer.setMessages(keys);
					this.state = MenuState.NG;
					drawFrame();
					sleepMillis(3000);
					this.state = MenuState.SET_NO;
					keys = new String[]{"S_MSG_0"};
					messagePlayer.setMessages(keys);
					drawFrame();
				} else {
					// Confirming 0 ends the screen the same way as answering no; any other valid
					// count moves to BUY and re-enables the yes/no choices for the final
					// confirmation.
					if(this.enteredCount == 0) {
						this.state = MenuState.END;
						controlPanel.setNoPressed(false);
						messagePlayer.setMessages(new String[] { "S_MSG_5" });
						controlPanel.setChoicesEnabled(false);
						drawFrame();
						sleepMillis(1500);
						if (gameThread != null) {
							gameThread = null;
						}
						activity.finish();
					} else {
						messagePlayer.setMessages(new String[] { "S_MSG_3" });
						controlPanel.setChoicesEnabled(true);
						this.state = MenuState.BUY;
					}
				}
			}
			// Redraws after the key flag is cleared so the key returns to its Up image.
			drawFrame();
		}

		if (controlPanel.isRunning()) {
			if (confirmRequested) {
				drawFrame();
				sleepBriefly();
				confirmRequested = false;
				controlPanel.setYesPressed(false);
				// A yes in INIT shows the start message for 1.5 s with choices disabled, then
				// opens the number pad with its prompt.
				if(state == MenuState.INIT) {
					state = MenuState.START;

					controlPanel.setChoicesEnabled(false);
					String[] keys = new String[] { "S_MSG_2" };
					messagePlayer.setMessages(keys);
					drawFrame();
					sleepMillis(1500);
					this.state = MenuState.SET_NO;
					keys = new String[]{"S_MSG_0"};
					messagePlayer.setMessages(keys);
					drawFrame();
				} else if(this.state == MenuState.BUY) {
					this.state = MenuState.REALY;
					// A yes in BUY commits the sale: reads the coins before adding, removes the
					// sold copies from the record, adds unit price × count, and writes the player
					// data to the GAME_INFO preferences before the closing message and finish.
					SharedPreferences data = activity.getSharedPreferences("GAME_INFO", Context.MODE_PRIVATE);
					int coin = this.saveData.getCoin();
					int plus = this.unitPrice * this.enteredCount;
					this.saveData.consumeRecord(this.itemIndex, this.enteredCount);
					this.saveData.setCoin(coin + plus);
					this.saveData.savePreferences(data);
					String[] keys = {"S_MSG_4"};
					controlPanel.setChoicesEnabled(false);
					messagePlayer.setMessages(keys);
					drawFrame();
					sleepMillis(1500);
					if (gameThread != null) {
						gameThread = null;
					}
					activity.finish();
				}
			} else if (endRequested) {
				drawFrame();
				sleepBriefly();
				endRequested = false;
				this.state = MenuState.END;
				controlPanel.setNoPressed(false);
				messagePlayer.setMessages(new String[] { "S_MSG_5" });
				controlPanel.setChoicesEnabled(false);
				drawFrame();
				sleepMillis(1500);
				if (gameThread != null) {
					gameThread = null;
				}
				activity.finish();
			}
		}
		inputBusy = false;
	}


	@Override
	public final void release() {
	    if (digit0Up != null) {
	    	digit0Up.recycle();
	    }
	    if (digit1Up != null) {
	    	digit1Up.recycle();
	    }
	    if (digit2Up != null) {
	    	digit2Up.recycle();
	    }
	    if (digit3Up != null) {
	    	digit3Up.recycle();
	    }
	    if (digit4Up != null) {
	    	digit4Up.recycle();
	    }
	    if (digit5Up != null) {
	    	digit5Up.recycle();
	    }
	    if (digit6Up != null) {
	    	digit6Up.recycle();
	    }
	    if (digit7Up != null) {
	    	digit7Up.recycle();
	    }
	    if (digit8Up != null) {
	    	digit8Up.recycle();
	    }
	    if (digit9Up != null) {
	    	digit9Up.recycle();
	    }
	    if (deleteUp != null) {
	    	deleteUp.recycle();
	    }
	    if (okUp != null) {
	    	okUp.recycle();
	    }
	    if (digit0Down != null) {
	    	digit0Down.recycle();
	    }
	    if (digit1Down != null) {
	    	digit1Down.recycle();
	    }
	    if (digit2Down != null) {
	    	digit2Down.recycle();
	    }
	    if (digit3Down != null) {
	    	digit3Down.recycle();
	    }
	    if (digit4Down != null) {
	    	digit4Down.recycle();
	    }
	    if (digit5Down != null) {
	    	digit5Down.recycle();
	    }
	    if (digit6Down != null) {
	    	digit6Down.recycle();
	    }
	    if (digit7Down != null) {
	    	digit7Down.recycle();
	    }
	    if (digit8Down != null) {
	    	digit8Down.recycle();
	    }
	    if (digit9Down != null) {
	    	digit9Down.recycle();
	    }
	    if (deleteDown != null) {
	    	deleteDown.recycle();
	    }
	    if (okDown != null) {
	    	okDown.recycle();
	    }

	    if (this.totalLeftBitmap != null) {
	    	this.totalLeftBitmap.recycle();
	    	this.totalLeftBitmap = null;
	    }
	    if (this.totalRightBitmap != null) {
	    	this.totalRightBitmap.recycle();
	    	this.totalRightBitmap = null;
	    }

	    controlPanel.release();
	}
}
