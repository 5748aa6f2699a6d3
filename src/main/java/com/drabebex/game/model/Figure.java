package com.drabebex.game.model;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;

public class Figure extends AnimatedSprite {
    
    public Figure(BitmapCache cache) {
        super(cache);
    }

    /**
     * f scales both cell coordinates; frameToggle chooses the A or B frame.
     */
    @Override
    public void draw(Canvas canvas, float f, int i, int j) {
        if (frameToggle) {
            canvas.drawBitmap(cache.getMan25ABitmap(),  i
                    * f, j * f, null);
        } else {
            canvas.drawBitmap(cache.getMan25BBitmap(),  i
                    * f, j * f, null);
        }
    }
}
