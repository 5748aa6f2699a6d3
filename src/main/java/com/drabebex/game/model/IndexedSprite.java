/*
 * Two-frame portrait sprite whose frames come from the cache for talkerNumber; variant is only
 * stored and returned.
 */
package com.drabebex.game.model;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;

//*** インデックス付スプライトクラス ***//

public final class IndexedSprite extends AnimatedSprite  {
	private int talkerNumber, variant;
	
	public IndexedSprite(BitmapCache cache, int talkerNumber, int variant) {
		super(cache);
		this.talkerNumber = talkerNumber;
		this.variant = variant;
		frameA = cache.getPortraitFaceA(talkerNumber);
		frameB = cache.getPortraitFaceB(talkerNumber);
	}
	
	@Override
	public final void draw(Canvas g, float scaleFactor, int offsetX, int offsetY) {
		// Only the position is scaled, not the bitmaps: offset (10, 20) at scale 1.5 draws at (15,
		// 30). A true frameToggle picks frameA.
		if (frameToggle) {
			g.drawBitmap(frameA, offsetX * scaleFactor, offsetY * scaleFactor, null);
		} else {
			g.drawBitmap(frameB, offsetX * scaleFactor, offsetY * scaleFactor, null);
		}
	}
	
	public final int getTalkerNumber() { return talkerNumber; }
	public final int getVariant() { return variant; }
}
