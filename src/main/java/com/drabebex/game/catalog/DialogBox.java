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
	
	protected Sprite faceA, faceB, faceC, faceD, marker;
	
	protected boolean altFaceA = false;
	protected boolean altFaceB = false;

	/**
	 * setPosition centres the box on (width, 85% of width). For example, width 400 with a 360x120
	 * bitmap gives x 220, y 280.
	 */
	public DialogBox(Context context, float textSize, float width, Bitmap bitmap, boolean atCenter) {
		super();
		
		this.bitmap = bitmap;
		this.textSize = textSize;
		setBitmap(bitmap);
		setPosition(width, 85 * width / 100, atCenter);
		Resources res = context.getResources();
		// Text rows are placed relative to the box origin, not its bitmap size. With y 280 the
		// five rows sit at y 320, 360, 400, 440 and 480.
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
		BitmapCache sprites = new BitmapCache();
		// faceB and faceD share the positions of faceA and faceC,
		// so only those two are hit-tested.
		faceA = new Sprite(sprites.getYes1Bitmap(), this.x * 13 / 10, this.y * 155 / 100, NOT_CENTERED);
		faceB = new Sprite(sprites.getYes2Bitmap(), this.x * 13 / 10, this.y * 155 / 100, NOT_CENTERED);
		faceC = new Sprite(sprites.getNo1Bitmap(), this.x * 33 / 10, this.y * 155 / 100, NOT_CENTERED);
		faceD = new Sprite(sprites.getNo2Bitmap(), this.x * 33 / 10, this.y * 155 / 100, NOT_CENTERED);
		marker = new Sprite(sprites.getKaiwaNextBitmap(), this.x * 405 / 100, this.y * 160 / 100, NOT_CENTERED);
	}

	/**
	 * The choicesVisible field is set only when faces are shown with choices. It is cleared only
	 * when faces are hidden and true is passed for choices; otherwise it keeps its value.
	 */
	public final void draw(Canvas g, boolean afterMessage, boolean choicesVisible, boolean showFaces) {
		Log.d("KaiwaField", "KaiwaField draw ---->");
		g.drawBitmap(bitmap, this.x, this.y, null);
		line1.draw(g);
		line2.draw(g);
		line3.draw(g);
		line4.draw(g);
		line5.draw(g);
		if (showFaces) {
			if (choicesVisible) {
				if (altFaceA) {
					faceB.draw(g);
				} else {
					faceA.draw(g);
				}
				if (altFaceB) {
					faceD.draw(g);
				} else {
					faceC.draw(g);
				}
				this.choicesVisible = true;
			}
		} else {
			if (afterMessage) {
				marker.draw(g);
			}
			if (choicesVisible) {
				this.choicesVisible = false;
			}
		}
		Log.d("KaiwaField", "KaiwaField draw ----<");
	}

	public final void setDialogue(String tag) {
		String[] lines =  MessageTable.getMessages(tag);
		if (lines == null) {
			return;
		}
		// All five lines are blanked first, so a shorter dialogue leaves nothing from the previous
		// one. An unknown tag returns above and keeps the old text.
		line1.setText("", 0.0f);
		line2.setText("", 0.0f);
		line3.setText("", 0.0f);
		line4.setText("", 0.0f);
		line5.setText("", 0.0f);
		// Elements beyond the fifth are ignored.
		for (int i = 0; i < lines.length; i++) {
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
	
	public final void setAltFaceA(boolean flag) {
		altFaceA = flag;
	}
	public final void setAltFaceB(boolean flag) {
		altFaceB = flag;
	}
	
	public final boolean hitFaceA(float fx, float fy) {
		return faceA.contains(fx, fy);
	}
	
	public final boolean hitFaceC(float fx, float fy) {
		return faceC.contains(fx, fy);
	}

	public final boolean getChoicesVisible() {
		return choicesVisible;
	}
	public final void hideChoices() {
		choicesVisible = false;
	}
	
	/**
	 * Works only once; a second call reaches the nulled face sprites.
	 */
	@Override
	public final void recycle() {
		super.recycle();
		faceA.recycle();
		faceA = null;
		faceB.recycle();
		faceB = null;
		faceC.recycle();
		faceC = null;
		faceD.recycle();
		faceD = null;
		marker.recycle();
		marker = null;
		line1 = null;
		line2 = null;
		line3 = null;
		line4 = null;
		line5 = null;
	}
}
