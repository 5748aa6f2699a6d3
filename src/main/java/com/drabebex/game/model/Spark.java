/*
 * Plays a block-break effect: draw shows the cache's bitmap for the current frame, and advance
 * adds one. isExpired turns true when frame passes 9, so frames 0 to 9 are shown.
 */
package com.drabebex.game.model;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;

public final class Spark extends CellData {
    
    private static int maxFrames = 9;

    int frame;

    public Spark(int aCol, int aRow, int aColSpan) {
        super(aCol, aRow, aColSpan);
    }

    public final void draw(Canvas canvas, BitmapCache cache, int xoff, int yoff, float scaleFactor) {
        canvas.drawBitmap(cache.getBlockBreakBitmap(frame), xoff * scaleFactor, yoff * scaleFactor, null);
    }

    public final void advance() {
        this.frame++;
    }

    public final boolean isExpired() {
        return this.frame > maxFrames;
    }
}
