/*
 * Adds drawAtCell to Creature. It draws the same lazily loaded active or idle bitmap as drawState,
 * sharing its fields so release clears both, but shifts the origin by a per-part offset before
 * scaling.
 */
package com.drabebex.game.model;

import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.MonsterCategory;
import com.drabebex.game.catalog.MonsterType;
import com.drabebex.game.catalog.Rank;

public final class Monster extends Creature {
    
    /**
     * Nine nudges indexed by bossPart, so bossPart must be 0 to 8; X steps 0, -1, -2 every three
     * entries.
     */
    private static final int[] offsetsX = { 0, 0, 0, -1, -1, -1, -2, -2, -2 };

    /**
     * Y cycles 0, -1, -2 within each group of three, e.g. bossPart 4 shifts by (-1, -1) before
     * scaling.
     */
    private static final int[] offsetsY = { 0, -1, -2, 0, -1, -2, 0, -1, -2 };

    public Monster(int index, int idleId, int level, int portraitId, int altPortraitId,
            int unknownPortraitId, String name, String message1, String message2,
            String message3, String message4, String message5, Rank drop, MonsterCategory category, MonsterType type) {
        super(index, idleId, level, portraitId, altPortraitId, unknownPortraitId, name, message1, message2,
                message3, message4, message5, drop, category, type);
    }

    /**
     * animate selects the active or idle sprite, and each is loaded from the cache only on first
     * use.
     */
    public final void drawAtCell(Canvas canvas, BitmapCache cache, int bossPart,
            float scaleFactor, int xoff, int yoff, boolean animate) {
        Log.d("Monster", "draw showFlg=" + animate);
        if (animate) {
            if (activeBitmap == null) {
                activeBitmap = cache.loadBitmapById(activeIndex);
            }
            // Worked through: bossPart 5, xoff 10, yoff 4 and scaleFactor 2 give ((-1 + 10) * 2,
            // (-2 + 4) * 2) = (18, 4).
            canvas.drawBitmap(activeBitmap, (offsetsX[bossPart] + xoff) * scaleFactor, (offsetsY[bossPart] + yoff) * scaleFactor, null);
        } else {
            if (idleBitmap == null) {
                idleBitmap = cache.loadBitmapById(idleIndex);
            }
            // The idle frame uses the same offsets, so both frames line up for a given part.
            canvas.drawBitmap(idleBitmap, (offsetsX[bossPart] + xoff) * scaleFactor, (offsetsY[bossPart] + yoff) * scaleFactor, null);
        }
    }
}
