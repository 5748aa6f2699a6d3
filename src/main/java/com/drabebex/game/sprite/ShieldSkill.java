package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.AnimatedSprite;

/**
 * Alternates two dialogue sprites on the level's frame toggle, then draws the base screen over
 * them.
 */
public final class ShieldSkill extends LevelScreen {

	/** alternate sprite. */
    private Sprite altSprite;

    /** sprite. */
    private Sprite sprite;
	
	/**
	 * @param level level
	 * @param controller controller
	 * @param imageSet image
	 * @param centerX centre x
	 * @param centerY centre y
	 */
	public ShieldSkill(final AnimatedSprite level, final SkillController controller,
			final BitmapCache imageSet, final float centerX, final float centerY) {
		super(level, controller, imageSet, centerX, centerY);
		// Both frames get the same two placement values, so the second replaces the first in
		// place. For example, centerX 64 stays 64 and centerY 100 gives 70.
		sprite = new Sprite(imageSet.getDaizinKaiwaABitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
		altSprite = new Sprite(imageSet.getDaizinKaiwaBBitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
	}

	/**
	 * draw.
	 * @param canvas canvas
	 */
	@Override
	public final void  draw(final Canvas canvas) {
        if (level.getFrameToggle()) {
            sprite.draw(canvas);            
        } else {
            altSprite.draw(canvas);
        }
		// Runs after the sprite, so the base screen draws on top of it.
		super.draw(canvas);
	}
}
