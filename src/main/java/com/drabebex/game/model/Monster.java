package com.drabebex.game.model;

import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.MonsterCategory;
import com.drabebex.game.catalog.MonsterType;
import com.drabebex.game.catalog.Rank;

public final class Monster extends Creature {
    
    /**
     * Nine nudges indexed by showFlg, so showFlg must be 0 to 8; X steps 0, -1, -2 every three
     * entries.
     */
    private static final int[] offsetsX = { 0, 0, 0, -1, -1, -1, -2, -2, -2 };

    /**
     * Y cycles 0, -1, -2 within each group of three, e.g. showFlg 4 shifts by (-1, -1) before
     * scaling.
     */
    private static final int[] offsetsY = { 0, -1, -2, 0, -1, -2, 0, -1, -2 };

    public Monster(int index, int hp, int level, int icon, int statusIcon,
            int speed, String mob, String message1, String message2,
            String message3, String message4, String message5, Rank rare, MonsterCategory category, MonsterType type) {
        super(index, hp, level, icon, statusIcon, speed, mob, message1, message2,
                message3, message4, message5, rare, category, type);
    }

    /**
     * Each bitmap loads on its first draw and is kept afterwards; the offset is applied in
     * unscaled units.
     */
    public final void drawAtCell(Canvas canvas, BitmapCache cache, int showFlg,
            float scaleFactor, int xoff, int yoff, boolean animate) {
        Log.d("Monster", "draw showFlg=" + animate);
        if (animate) {
            if (activeBitmap == null) {
                activeBitmap = cache.loadBitmapById(activeIndex);
            }
            canvas.drawBitmap(activeBitmap, (offsetsX[showFlg] + xoff) * scaleFactor, (offsetsY[showFlg] + yoff) * scaleFactor, null);
        } else {
            if (idleBitmap == null) {
                idleBitmap = cache.loadBitmapById(idleIndex);
            }
            canvas.drawBitmap(idleBitmap, (offsetsX[showFlg] + xoff) * scaleFactor, (offsetsY[showFlg] + yoff) * scaleFactor, null);
        }
    }
}
