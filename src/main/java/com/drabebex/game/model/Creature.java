/*
 * Holds one catalog entry for a creature: sprite and portrait resource ids, name, five messages,
 * drop rank, category and sound type. It also holds bitmaps that are loaded from the BitmapCache
 * on first draw and reused afterwards. drawState picks the active or idle bitmap from its animate
 * flag, and drawPortrait uses a scaled load for the portrait. Both multiply the given offsets by
 * scaleFactor. release drops the cached bitmaps so the next draw loads them again.
 */
package com.drabebex.game.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.MonsterCategory;
import com.drabebex.game.catalog.MonsterType;
import com.drabebex.game.catalog.Rank;

import java.util.ArrayList;

public class Creature {
    
    /**
     * Resource id loaded into activeBitmap the first time a draw runs with animate true.
     */
    protected int activeIndex;

    /**
     * Resource id loaded into idleBitmap the first time a draw runs with animate false.
     */
    protected int idleIndex;

    protected int level;

    protected int portraitIndex;

    protected int altPortraitIndex;

    protected int unknownPortraitIndex;

    protected String name;

    protected MonsterType soundType;

    protected ArrayList messages;

    protected Rank drop;

    protected MonsterCategory category;

    /**
     * Null until the first drawPortrait; release sets it to null without recycling, so the next
     * drawPortrait asks the cache again.
     */
    protected Bitmap portraitBitmap;

    protected Bitmap activeBitmap;

    protected Bitmap idleBitmap;

    protected Bitmap deadBitmap;

    /**
     * messages always holds five entries, including any nulls.
     */
    public Creature(int index, int idleId, int level, int portraitId,
            int altPortraitId, int unknownPortraitId, String name, String message1,
            String message2, String message3, String message4, String message5,
            Rank drop, MonsterCategory category, MonsterType type) {
        this.activeIndex = index;
        this.idleIndex = idleId;
        this.level = level;
        this.portraitIndex = portraitId;
        this.altPortraitIndex = altPortraitId;
        this.unknownPortraitIndex = unknownPortraitId;
        this.name = name;
        this.messages = new ArrayList();
        this.messages.add(message1);
        this.messages.add(message2);
        this.messages.add(message3);
        this.messages.add(message4);
        this.messages.add(message5);
        this.drop = drop;
        this.category = category;
        this.soundType = type;
    }

    public final int getPortraitIndex() {
        return this.portraitIndex;
    }

    public final void drawPortrait(Canvas canvas, BitmapCache cache,
            float scaleFactor, float xoff, float yoff) {
        Log.d("Monster", "draw showFlg=true");
        // Unlike the sprites, the portrait comes from loadBitmapScaledById.
        if (portraitBitmap == null) {
            portraitBitmap = cache
                    .loadBitmapScaledById(this.portraitIndex);
        }
        canvas.drawBitmap(portraitBitmap, xoff * scaleFactor, yoff * scaleFactor, null);
    }

    /**
     * Both sprites are drawn at the same scaled origin, so switching animate between draws swaps
     * the image in place.
     */
    public final void drawState(Canvas canvas, BitmapCache cache,
            float scaleFactor, int xoff, int yoff, boolean animate) {
        Log.d("Monster", "draw showFlg=" + animate);
        if (animate) {
            // Each sprite is loaded at most once between release calls; later draws reuse the
            // field.
            if (activeBitmap == null) {
                activeBitmap = cache.loadBitmapById(this.activeIndex);
            }
            canvas.drawBitmap(activeBitmap, xoff * scaleFactor,
                    yoff * scaleFactor, null);
        } else {
            if (idleBitmap == null) {
                idleBitmap = cache.loadBitmapById(this.idleIndex);
            }
            canvas.drawBitmap(idleBitmap, xoff * scaleFactor,
                    yoff * scaleFactor, null);
        }
    }

    public final int getAltPortraitIndex() {
        return this.altPortraitIndex;
    }

    public final int getUnknownPortraitIndex() {
        return this.unknownPortraitIndex;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller are seen by this creature.
     */
    public final ArrayList getMessages() {
        return this.messages;
    }

    public final Rank getDrop() {
        return this.drop;
    }

    public final MonsterType getSoundType() {
        return this.soundType;
    }

    /**
     * Recycles only the two sprite bitmaps. A later draw reloads them; the messages are kept,
     * since the catalog card is shared.
     */
    public final void release() {
        if (this.activeBitmap != null) {
            this.activeBitmap.recycle();
            this.activeBitmap = null;
        }
        if (this.idleBitmap != null) {
            this.idleBitmap.recycle();
            this.idleBitmap = null;
        }
        // The portrait is only dropped here, not recycled.
        this.portraitBitmap = null;
        this.deadBitmap = null;
    }
}
