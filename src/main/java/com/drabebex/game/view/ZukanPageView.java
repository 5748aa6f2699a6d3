/*
 * Shows one catalogue entry page on a SurfaceView: a background, a return button, a sell button
 * when the entry's record shows plays, and either the creature's portrait and details or
 * placeholder text and an unknown portrait. The constructor decodes and scales every bitmap once
 * and reads the entry and its stage record. surfaceCreated starts a single-thread scheduler that
 * calls drawFrame through AnimationTask every 600 ms, swapping between the two portraits. A tap on
 * return or sell only sets a request flag and locks touch, then starts a thread running run().
 * That thread draws at once, and the next drawFrame call on either thread shows the pressed
 * button, waits, and finishes the activity, first starting SellActivity for a sale. The alternate,
 * touchLocked and request flags are shared by the UI thread, the scheduler thread and that touch
 * thread.
 */
package com.drabebex.game.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.SellActivity;
import com.drabebex.game.activity.ZukanPageActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.Rank;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.Creature;
import com.drabebex.game.model.StageRecord;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ZukanPageView extends BaseView {
	
	/**
	 * Picks which owned portrait is drawn: true draws spriteNormal, false draws spriteAlternate.
	 * It is flipped on every animation tick and on a portrait tap.
	 */
	boolean alternate;
	
	/**
	 * Set by a return or sell tap so later taps are ignored; run() clears it 700 ms after drawing
	 * the transition frame.
	 */
	boolean touchLocked = false;
	
	private Thread worker;
	
	/**
	 * Set by onTouchEvent and cleared by the next drawFrame, which then carries out the exit or
	 * the sale.
	 */
	private boolean exitRequested;
	private boolean sellRequested;
	
	/**
	 * Created in surfaceCreated and shut down in surfaceDestroyed, so animation ticks run only
	 * while a surface exists.
	 */
	private ScheduledExecutorService scheduler;
	
	private Sprite returnButton;
	private Sprite returnButtonPressed;
	
	private Sprite sellButton;
	private Sprite sellButtonPressed;
	
	private Sprite background;

	private Creature zukanEntry;

	private Sprite spriteNormal;
	private Sprite spriteAlternate;
	private Sprite spriteUnknown;

	/**
	 * Zero-based index into both CardCatalog.cards and the progress records; the page shows it
	 * one-based.
	 */
	private int entryIndex;
	/**
	 * Play count from the stage record. Above zero it enables the sell button, the animated
	 * portrait and the real name, rank and description.
	 */
	private int ownedCount;
	private int stage;
	private Rank rank;
	
	public ZukanPageView(ZukanPageActivity activity, float width, float height,
			int entryIndex) {
		super(activity, width, height);

		Log.d("ZukanPageView", "create ZukanPageView");

		// 戻るボタン作成
		Bitmap returnButtonImage = BitmapFactory.decodeResource(
				this.resources, R.drawable.bt_return, this.decodeOptions);
		// The button is 2.5 icon units square, placed at 9/5 of centerX and 17/10 of centerY; with
		// centerX 400 and centerY 240 that is (720, 408).
		returnButtonImage = BitmapScaler.scaleBitmap(returnButtonImage,
				(float) (this.iconScale * 2.5), (float) (this.iconScale * 2.5));

		returnButton = new Sprite(returnButtonImage, centerX * 9f / 5f,
				centerY * 17f / 10f, Sprite.NOT_CENTERED);

		returnButtonImage = BitmapFactory.decodeResource(this.resources,
				R.drawable.bt_return_yellow, this.decodeOptions);
		returnButtonImage = BitmapScaler.scaleBitmap(returnButtonImage,
				(float) (this.iconScale * 2.5), (float) (this.iconScale * 2.5));

		// Same position as returnButton, so drawing it in the exit frame covers the normal button
		// exactly.
		returnButtonPressed = new Sprite(returnButtonImage, centerX * 9f / 5f,
				centerY * 17f / 10f, Sprite.NOT_CENTERED);
		
		// 図鑑エントリ画像作成
		Bitmap backImage = BitmapFactory.decodeResource(this.resources,
				R.drawable.zukan, this.decodeOptions);
		// Scaled to menuWidth on both sides and centred on centerX at the top edge.
		backImage = BitmapScaler.scaleBitmap(backImage, this.menuWidth,
				this.menuWidth);

		this.background = new Sprite(backImage, this.centerX, 0,
				Sprite.CENTERED);

		// The cast needs the catalogue item at entryIndex to be a Creature; any other type throws
		// ClassCastException here.
		this.zukanEntry = (Creature) CardCatalog.cards.get(entryIndex);

		Bitmap normalBitmap = BitmapFactory.decodeResource(this.resources,
				zukanEntry.getPortraitIndex(), this.decodeOptions);
		normalBitmap = BitmapScaler.scaleBitmap(normalBitmap,
				(float) (this.iconScale * 2.2), (float) (this.iconScale * 2.2));

		// All three portraits share one position, and both coordinates derive from centerX:
		// centerX 400 gives (132, 124).
		this.spriteNormal = new Sprite(normalBitmap, this.centerX * 33f / 100f,
				this.centerX * 31f / 100f, Sprite.NOT_CENTERED);

		Bitmap alternateBitmap = BitmapFactory.decodeResource(this.resources,
				zukanEntry.getAltPortraitIndex(), this.decodeOptions);
		alternateBitmap = BitmapScaler.scaleBitmap(alternateBitmap,
				(float) (this.iconScale * 2.2), (float) (this.iconScale * 2.2));

		this.spriteAlternate = new Sprite(alternateBitmap, this.centerX * 33f / 100f,
				this.centerX * 31f / 100f, Sprite.NOT_CENTERED);

		Bitmap unknownBitmap = BitmapFactory.decodeResource(this.resources,
				zukanEntry.getUnknownPortraitIndex(), this.decodeOptions);
		unknownBitmap = BitmapScaler.scaleBitmap(unknownBitmap,
				(float) (this.iconScale * 2.2), (float) (this.iconScale * 2.2));

		this.spriteUnknown = new Sprite(unknownBitmap, this.centerX * 33f / 100f,
				this.centerX * 31f / 100f, Sprite.NOT_CENTERED);

		this.entryIndex = entryIndex;

		// The record at the same index as the catalogue entry supplies the play count and the
		// stage shown as the place of capture.
		StageRecord stageRecord = (StageRecord) this.gameProgress.getRecords().get(entryIndex);
		this.ownedCount = stageRecord.getPlays();
		this.stage = stageRecord.getStage();
		this.rank = zukanEntry.getDrop();
		
		// 売却ボタン作成
		if (this.ownedCount > 0) {
			Bitmap sellBitmap = BitmapFactory.decodeResource(this.resources,
					R.drawable.sell_1, this.decodeOptions);
			sellBitmap = BitmapScaler.scaleBitmap(sellBitmap, this.iconScale * 2.0f,
					this.iconScale * 2.0f);

			sellButton = new Sprite(sellBitmap, this.centerX * 130f / 100f,
					this.centerX * 75f / 100f, Sprite.NOT_CENTERED);

			Bitmap sellPressedBitmap = BitmapFactory.decodeResource(this.resources,
					R.drawable.sell_2, this.decodeOptions);
			sellPressedBitmap = BitmapScaler.scaleBitmap(sellPressedBitmap,
					this.iconScale * 2.0f, this.iconScale * 2.0f);

			sellButtonPressed = new Sprite(sellPressedBitmap, this.centerX * 130f / 100f,
					this.centerX * 75f / 100f, Sprite.NOT_CENTERED);
		}

		// Registering this view as the callback is what makes surfaceCreated start the animation
		// and surfaceDestroyed stop it.
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		this.setFocusable(true);
		this.requestFocus();
	}

	/**
	 * Keeps the pressed-button frame on screen for 300 ms before the page leaves. An interruption
	 * is only printed, and the page leaves anyway.
	 */
	private static void pauseBriefly() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void release() {
		// Each sprite is null-checked because the sell sprites are created only for owned entries.
		if ( this.background != null ) { this.background.recycle(); }
		if ( this.spriteNormal != null ) { this.spriteNormal.recycle(); }
		if ( this.spriteAlternate != null ) { this.spriteAlternate.recycle(); }
		if ( this.spriteUnknown != null ) { this.spriteUnknown.recycle(); }
		if ( this.returnButton != null ) { this.returnButton.recycle(); }
		if ( this.returnButtonPressed != null ) { this.returnButtonPressed.recycle(); }
		if ( this.sellButton != null ) { this.sellButton.recycle(); }
		if ( this.sellButtonPressed != null ) { this.sellButtonPressed.recycle(); }
	}
	
	protected void drawFrame() {
		Canvas canvas = this.getHolder().lockCanvas();
		// lockCanvas gives null once the surface is gone; nothing is drawn, and a pending exit or
		// sale waits for the next frame.
		if (canvas == null) return;
		Log.d("ZukanPageView","onDraw");
		
		// 背景を描画する
		background.draw(canvas);

		// 戻るボタンを描画する
		returnButton.draw(canvas);

		// 売却ボタンを描画する
		if ( this.ownedCount > 0 ) {
			sellButton.draw(canvas);
		}
		
		// キャラのスプライトを描画する
		if ( this.ownedCount > 0 ) {
			if ( alternate ) {
				spriteNormal.draw(canvas);
			} else {
				spriteAlternate.draw(canvas);
			}
		} else {
			spriteUnknown.draw(canvas);
		}
		
		Resources res = activity.getResources();

		// テキスト情報
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(fontSize);
		
		// The index is shown one-based and zero-padded to three digits: entryIndex 6 gives
		// "No.007".
		String textEntryIndex = "No." + String.format("%1$03d", entryIndex + 1);
		
		canvas.drawText(textEntryIndex, this.centerX * 28f / 100f, this.centerX * 8f / 100f, paint);

		//---- ランク
		canvas.drawText(res.getString(R.string.zukan_rank), this.centerX * 33f / 100f, this.centerX * 90f / 100f, paint);
		
		//---- 取得回数
		canvas.drawText(res.getString(R.string.zukan_get_count), this.centerX * 115f / 100f, this.centerX * 20f / 100f, paint);

		//---- 取得場所
		canvas.drawText(res.getString(R.string.zukan_get_place), this.centerX * 115f / 100f, this.centerX * 32f / 100f, paint);
		
		// Labels above use fontSize; the count and stage values use the larger lineHeight.
		paint.setTextSize(this.lineHeight);
		
		canvas.drawText(Integer.toString(this.ownedCount), this.centerX * 150f / 100f, this.centerX * 20f / 100f, paint);

		// The stage number is followed by the stage suffix string, so stage 3 prints "3" plus that
		// string.
		canvas.drawText(new StringBuilder(Integer.toString(this.stage)).append(res.getString(R.string.stage)).toString(), this.centerX * 150f / 100f, this.centerX * 32f / 100f, paint);
		
		if ( this.ownedCount > 0 ) {
			paint.setTextSize(this.lineHeight);
			
			//---- 名前
			canvas.drawText(this.zukanEntry.getName(), this.centerX * 33f / 100f, this.centerX * 23f / 100f, paint);
			
			canvas.drawText(this.rank.getLabel(), this.centerX * 73f / 100f, this.centerX * 90f / 100f, paint);
			
			paint.setTextSize(this.fontSize);
			
			// Five description lines are read by position; a list with fewer than five messages
			// throws IndexOutOfBoundsException.
			ArrayList desc = this.zukanEntry.getMessages();

			canvas.drawText((String) desc.get(0), this.centerX * 115f / 100f, this.centerX * 47f / 100f, paint);
			canvas.drawText((String) desc.get(1), this.centerX * 115f / 100f, this.centerX * 53f / 100f, paint);
			canvas.drawText((String) desc.get(2), this.centerX * 115f / 100f, this.centerX * 59f / 100f, paint);
			canvas.drawText((String) desc.get(3), this.centerX * 115f / 100f, this.centerX * 65f / 100f, paint);
			canvas.drawText((String) desc.get(4), this.centerX * 115f / 100f, this.centerX * 71f / 100f, paint);

		} else {
			// For an unowned entry the name shows two placeholder strings, the rank one, and the
			// description a single line of two.
			paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(lineHeight);
			
			//---- 名前
			canvas.drawText(new StringBuilder(res.getString(R.string.zukan_hatena)).append(res.getString(R.string.zukan_hatena)).toString(), this.centerX * 33f / 100f, this.centerX * 23f / 100f, paint);
			
			canvas.drawText(res.getString(R.string.zukan_hatena), this.centerX * 73f / 100f, this.centerX * 90f / 100f, paint);
			
			paint.setTextSize(this.fontSize);

			canvas.drawText(new StringBuilder(res.getString(R.string.zukan_hatena)).append(res.getString(R.string.zukan_hatena)).toString(), this.centerX * 115f / 100f, this.centerX * 47f / 100f, paint);
		}
		
		// The pressed button is drawn over the normal one before posting, so the tap stays visible
		// during the pause. The finish then runs on whichever thread called drawFrame.
		if (exitRequested) {
			exitRequested = false;
			returnButtonPressed.draw(canvas);
			this.holder.unlockCanvasAndPost(canvas);
			
			pauseBriefly();
			if ( this.worker != null ) {
				this.worker = null;
			}
			activity.finish();

		} else if (sellRequested) {
			sellRequested = false;
			sellButtonPressed.draw(canvas);
			this.holder.unlockCanvasAndPost(canvas);
			
			pauseBriefly();
			try {
				// Asks the audio service to continue playback across the switch to SellActivity; a
				// RemoteException is printed and the sale still proceeds.
				this.audioService.setContinueFlag(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(getContext(), SellActivity.class);
			// Passes the same entry index under the activity's extra key so SellActivity opens on
			// this entry.
			intent.putExtra(ZukanPageActivity.monsterIndexExtra, this.entryIndex);
			this.getContext().startActivity(intent);
			if ( this.worker != null ) {
				this.worker = null;
			}
			activity.finish();

		} else {
			this.holder.unlockCanvasAndPost(canvas);
		}
		
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only ACTION_UP is acted on, but every event returns true so the view keeps receiving the
		// whole gesture.
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			if ( !this.touchLocked ) {
				// Stored in fontSize units, while the hit tests below use raw pixel
				// coordinates.
				this.touchX = (int) (e.getX()/fontSize);
				this.touchY = (int) (e.getY()/fontSize);
				
				// Hit tests run in order: return, then sell, then portrait. Only the first match
				// acts.
				if ( returnButton.contains(e.getX(), e.getY()) ) {
					// 画面遷移からの復帰が完了するまでタッチ不可とする
					this.touchLocked = true;
					exitRequested = true;
					
					SoundManager.playButton1();
					
				} else if ( sellButton != null && sellButton.contains(e.getX(), e.getY()) ) {
					// 画面遷移からの復帰が完了するまでタッチ不可とする
					this.touchLocked = true;
					sellRequested = true;
					
					SoundManager.playButton1();
					
				} else if (spriteNormal.contains(e.getX(), e.getY()) || spriteAlternate.contains(e.getX(), e.getY())) {
					if ( this.ownedCount > 0 ) {
						if ( alternate ) {
							alternate = false;
						} else {
							alternate = true;
						}
						
						// 鳴き声と表示しているアニメーションを同期させる
						SoundManager.playMonster(this.zukanEntry.getSoundType().ordinal());
					}
				} 
				
				// A thread is started only for a transition, so the request is handled at once
				// rather than at the next 600 ms tick.
				if ( this.touchLocked ) {
					new Thread(this).start();
				}
			}
			break;
		}
		return true;
    }

	@Override
	public void run() {
		// This frame consumes the pending exit or sale flag, unless an animation tick has already
		// done so.
		this.drawFrame();
		
		try {
			// 画面遷移が完了するのに待つ
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Touch stays locked until 700 ms after the transition frame, so a second tap cannot start
		// another transition meanwhile.
		this.touchLocked = false;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // A new scheduler is made each time the surface is created. Its first tick comes 600 ms
        // later, then one every 600 ms at a fixed rate.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(
               new AnimationTask(this),
               600,
               600,
               TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if ( this.worker != null ) {
			this.worker = null;
		}
		
		if ( this.scheduler != null ) {
            // shutdown stops further ticks but lets a tick already running finish.
            this.scheduler.shutdown();
		}
	}
}
