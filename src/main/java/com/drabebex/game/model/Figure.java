/*
 * Draws a two-frame sprite on top of AnimatedSprite. The inherited frameToggle chooses between two
 * cache bitmaps, which are placed at both cell coordinates times scale. Person overrides draw with
 * its own bitmaps.
 */
package com.drabebex.game.model;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;

public class Figure extends AnimatedSprite {
    
    public Figure(BitmapCache cache) {
        super(cache);
    }

    /**
     * scale multiplies both cell coordinates; frameToggle chooses the A or B frame.
     */
    @Override
    public void draw(Canvas canvas, float scale, int x, int y) {
        if (frameToggle) {
            canvas.drawBitmap(cache.getMan25ABitmap(),  x
                    * scale, y * scale, null);
        } else {
            canvas.drawBitmap(cache.getMan25BBitmap(),  x
                    * scale, y * scale, null);
        }
    }
}
