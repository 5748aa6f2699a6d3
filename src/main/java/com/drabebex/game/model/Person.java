package com.drabebex.game.model;

import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;

public final class Person extends Figure {

    public Person(BitmapCache cache) {
        super(cache);
    }

    /**
     * The same two-frame toggle as Figure with its own bitmaps; it logs frameToggle on every draw.
     */
    @Override
    public final void draw(Canvas canvas, float scale, int x, int y) {
        Log.d("Person", "draw showFlg=" + frameToggle);
        if (frameToggle) {
            canvas.drawBitmap(cache.getMan26ABitmap(),  x
                    * scale, y * scale, null);
        } else {
            canvas.drawBitmap(cache.getMan26BBitmap(),  x
                    * scale, y * scale, null);
        }
    }

}
