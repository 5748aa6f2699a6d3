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
	 * @param tileWidth tileW
	 * @param tileHeight tileH
	 */
	public ShieldSkill(final AnimatedSprite level, final SkillController controller,
			final BitmapCache imageSet, final float tileWidth, final float tileHeight) {
		super(level, controller, imageSet, tileWidth, tileHeight);
		// Both frames get the same two placement values, so the second replaces the first in
		// place. For example, tileWidth 64 stays 64 and tileHeight 100 gives 70.
		sprite = new Sprite(imageSet.getDaizinKaiwaABitmap(), tileWidth *  5f / 5f, tileHeight * 7f / 10f, Sprite.CENTERED);
		altSprite = new Sprite(imageSet.getDaizinKaiwaBBitmap(), tileWidth *  5f / 5f, tileHeight * 7f / 10f, Sprite.CENTERED);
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
