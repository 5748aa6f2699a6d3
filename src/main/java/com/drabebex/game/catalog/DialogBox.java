/*
 * Dialogue box sprite that shows up to five text lines from MessageTable over its background
 * bitmap, with either a blinking next marker or a yes/no button pair below them. Callers load text
 * with setDialogue and then call draw each frame. draw records in choicesVisible whether the
 * buttons were shown, and callers read that through getChoicesVisible before acting on hitYes or
 * hitNo. setYesPressed and setNoPressed only choose which button bitmap the next draw uses.
 */
package com.drabebex.game.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.R;

//*** 台詞キャンバスクラス ***//

public final class DialogBox extends Sprite {
	
	private float textSize;
	private TextLabel line1, line2, line3, line4, line5;
	protected boolean choicesVisible = false;
	
	protected Sprite yesButton, yesPressedButton, noButton, noPressedButton, nextMarker;
	
	protected boolean yesPressed = false;
	protected boolean noPressed = false;

	/**
	 * setPosition centres the box on (centerX, 85% of centerX). For example, centerX 400 with a
	 * 360x120 bitmap gives x 220, y 280.
	 */
	public DialogBox(Context context, float textSize, float centerX, Bitmap bitmap, boolean atCenter) {
		super();
		
		this.bitmap = bitmap;
		this.textSize = textSize;
		setBitmap(bitmap);
		setPosition(centerX, 85 * centerX / 100, atCenter);
		Resources res = context.getResources();
		// Labels are placed from the box's top-left corner, not from its size: x is 110% of
		// this.x, and the rows step down by one seventh of this.y, starting at 8/7. With x 220 and
		// y 280, every line starts at x 242, and the rows sit at y 320, 360, 400, 440 and 480.
		line1 = new TextLabel(res.getString(R.string.kaiwa_karai),
				textSize, this.x * 11 / 10, this.y * 8 / 7, TextLabel.NOT_CENTERED);
		line1.resetColor();
		line2 = new TextLabel(res.getString(R.string.kaiwa_karai),
				textSize, this.x * 11 / 10, this.y * 9 / 7, TextLabel.NOT_CENTERED);
		line2.resetColor();
		line3 = new TextLabel(res.getString(R.string.kaiwa_karai),
				textSize, this.x * 11 / 10, this.y * 10 / 7, TextLabel.NOT_CENTERED);
		line3.resetColor();
		line4 = new TextLabel(res.getString(R.string.kaiwa_karai),
				textSize, this.x * 11 / 10, this.y * 11 / 7, TextLabel.NOT_CENTERED);
		line4.resetColor();
		line5 = new TextLabel(res.getString(R.string.kaiwa_karai),
				textSize, this.x * 11 / 10, this.y * 12 / 7, TextLabel.NOT_CENTERED);
		line5.resetColor();
		// A new BitmapCache is created for each box and supplies the button and marker bitmaps.
		BitmapCache sprites = new BitmapCache();
		// yesPressedButton and noPressedButton share the positions of yesButton and noButton,
		// so only those two are hit-tested.
		yesButton = new Sprite(sprites.getYes1Bitmap(), this.x * 13 / 10, this.y * 155 / 100, NOT_CENTERED);
		yesPressedButton = new Sprite(sprites.getYes2Bitmap(), this.x * 13 / 10, this.y * 155 / 100, NOT_CENTERED);
		// The buttons are also offset by multiples of the corner. With x 220 and y 280, the yes
		// button sits at (286, 434), the no button at (726, 434) and the next marker at (891,
		// 448).
		noButton = new Sprite(sprites.getNo1Bitmap(), this.x * 33 / 10, this.y * 155 / 100, NOT_CENTERED);
		noPressedButton = new Sprite(sprites.getNo2Bitmap(), this.x * 33 / 10, this.y * 155 / 100, NOT_CENTERED);
		nextMarker = new Sprite(sprites.getKaiwaNextBitmap(), this.x * 405 / 100, this.y * 160 / 100, NOT_CENTERED);
	}

	/**
	 * The choicesVisible field is set only when the buttons are shown, on the last message with
	 * offerChoices. It is cleared only when lastMessage is false and offerChoices is true;
	 * otherwise it keeps its value.
	 */
	public final void draw(Canvas g, boolean blinkOn, boolean offerChoices, boolean lastMessage) {
		Log.d("KaiwaField", "KaiwaField draw ---->");
		// The background is drawn first so that the labels and buttons paint over it.
		g.drawBitmap(bitmap, this.x, this.y, null);
		line1.draw(g);
		line2.draw(g);
		line3.draw(g);
		line4.draw(g);
		line5.draw(g);
		// On the last message the buttons take the place of the next marker; without offerChoices,
		// nothing is drawn below the text.
		if (lastMessage) {
			if (offerChoices) {
				if (yesPressed) {
					yesPressedButton.draw(g);
				} else {
					yesButton.draw(g);
				}
				if (noPressed) {
					noPressedButton.draw(g);
				} else {
					noButton.draw(g);
				}
				this.choicesVisible = true;
			}
		} else {
			if (blinkOn) {
				nextMarker.draw(g);
			}
			if (offerChoices) {
				this.choicesVisible = false;
			}
		}
		Log.d("KaiwaField", "KaiwaField draw ----<");
	}

	public final void setDialogue(String tag) {
		String[] lines =  MessageTable.getMessages(tag);
		// An unknown tag leaves the previous text on screen. If MessageTable.loadMessageTable has
		// not run, getMessages throws NullPointerException first.
		if (lines == null) {
			return;
		}
		// All five labels are blanked first so a shorter message leaves no stale rows: a
		// three-line message fills line1 to line3 and leaves line4 and line5 empty at size 0.
		line1.setText("", 0.0f);
		line2.setText("", 0.0f);
		line3.setText("", 0.0f);
		line4.setText("", 0.0f);
		line5.setText("", 0.0f);
		for (int i = 0; i < lines.length; i++) {
			// Any entries past the fifth have no label and are skipped.
			switch(i) {
			case 0:
				line1.setText(lines[i] ,textSize);
				break;
			case 1:
				line2.setText(lines[i] ,textSize);
				break;
			case 2:
				line3.setText(lines[i] ,textSize);
				break;
			case 3:
				line4.setText(lines[i] ,textSize);
				break;
			case 4:
				line5.setText(lines[i] ,textSize);
				break;
			}
		}
	}
	
	public final void setYesPressed(boolean flag) {
		yesPressed = flag;
	}
	public final void setNoPressed(boolean flag) {
		noPressed = flag;
	}
	
	/**
	 * This tests the unpressed button's bounds, which the pressed button shares, and it answers
	 * even while the buttons are hidden, so check getChoicesVisible first.
	 */
	public final boolean hitYes(float fx, float fy) {
		return yesButton.contains(fx, fy);
	}
	
	public final boolean hitNo(float fx, float fy) {
		return noButton.contains(fx, fy);
	}

	public final boolean getChoicesVisible() {
		return choicesVisible;
	}
	public final void hideChoices() {
		choicesVisible = false;
	}
	
	/**
	 * Works only once; a second call reaches the nulled button sprites.
	 */
	@Override
	public final void recycle() {
		super.recycle();
		yesButton.recycle();
		yesButton = null;
		yesPressedButton.recycle();
		yesPressedButton = null;
		noButton.recycle();
		noButton = null;
		noPressedButton.recycle();
		noPressedButton = null;
		nextMarker.recycle();
		nextMarker = null;
		line1 = null;
		line2 = null;
		line3 = null;
		line4 = null;
		line5 = null;
	}
}
