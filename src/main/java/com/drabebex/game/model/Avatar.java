package com.drabebex.game.model;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;

public final class Avatar extends AnimatedSprite {

    public Avatar(BitmapCache cache) {
        super(cache);
    }

    /**
     * frameToggle picks the frame. The B frame is drawn after the floor bitmap so it appears on top.
     */
    public final void draw(Canvas canvas, float scaleFactor,
            float x, float y) {
        if (frameToggle) {
            canvas.drawBitmap(cache.getDaizinABitmap(), x * scaleFactor, y
                    * scaleFactor, null);
        } else {
            canvas.drawBitmap(cache.getYukaBitmap(), x
                    * scaleFactor, y * scaleFactor, null);
            canvas.drawBitmap(cache.getDaizinBBitmap(), x
                    * scaleFactor, y * scaleFactor, null);
        }
    }
}
