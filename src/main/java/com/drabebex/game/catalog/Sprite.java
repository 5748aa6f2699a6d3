/*
 * Bitmap at a position with rectangle hit testing; the display size is reset to the bitmap size on
 * each setBitmap.
 */
package com.drabebex.game.catalog;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Sprite {
	
	public static final boolean CENTERED = true;
	public static final boolean NOT_CENTERED = false;
		
	protected float x;
	protected float y;
	
	protected float displayWidth;
	protected float displayHeight;
	
	protected float bitmapWidth;
	protected float bitmapHeight;
	
	protected Bitmap bitmap;
	
	private boolean drawn =  false;
	
	protected Sprite() {
	}
	
	public Sprite(Bitmap bitmap, float x, float y, boolean atCenter) {
		this.bitmap  = bitmap;
		this.setBitmap(bitmap);
		setPosition(x, y, atCenter);
	}
	
	/**
	 * Centring subtracts half the bitmap size, but a coordinate of exactly 0 pins that axis to 0:
	 * with a 100x40 bitmap, (200, 100) gives (150, 80) and (0, 100) gives (0, 80).
	 */
	public final void setPosition(float x, float y, boolean atCenter) {
		if (atCenter) {
			this.x = x - bitmapWidth / 2.0f;
			this.y = y - bitmapHeight / 2.0f;
			
			if (x == 0.0f) {
				this.x = 0.0f;
			}
	
			if (y == 0.0f) {
				this.y = 0.0f;
			}
		} else {
			this.x = x;
			this.y = y;
		}
	}
	
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapWidth = this.bitmap.getWidth();
		bitmapHeight = this.bitmap.getHeight();
		displayWidth = bitmapWidth;
		displayHeight = bitmapHeight;
	}
	
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(this.bitmap, x , y, null);
		drawn = true;
	}
	
	public final boolean isRecycled() {
		return bitmap == null;
	}
	
	/**
	 * Edges count as inside.
	 */
	public final boolean contains (float x, float y) {
		return (x >= this.x) && (x <= this.x + displayWidth)
			&& (y >= this.y) && (y <= this.y + displayHeight);
	}
	
	/**
	 * Can be called more than once, unlike recycleNow, which throws NullPointerException once the
	 * bitmap is gone.
	 */
	public void recycle() {
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	public final void recycleNow() {
		bitmap.recycle();
		bitmap = null;
	}
}
