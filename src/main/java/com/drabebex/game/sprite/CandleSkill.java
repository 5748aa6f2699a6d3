package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.AnimatedSprite;

/**
 * Same layout as ShieldSkill, but built from the second pair of dialogue bitmaps.
 */
public final class CandleSkill extends LevelScreen {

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
	public CandleSkill(final AnimatedSprite level, final SkillController controller,
			final BitmapCache imageSet, final float centerX, final float centerY) {
		super(level, controller, imageSet, centerX, centerY);
		// 5f / 5f leaves centerX unchanged. Seven tenths of centerY 80 gives 56, shared by
		// both frames.
		sprite = new Sprite(imageSet.getDaizinKaiwaA2Bitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
		altSprite = new Sprite(imageSet.getDaizinKaiwaB2Bitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);		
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
		// The base screen is drawn last, over whichever frame was shown.
		super.draw(canvas);
	}
}
