package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.AnimatedSprite;

/**
 	トグルがあるものの表示を行う.
 */
public final class ToggleSprite extends LevelScreen {

    /** オンの時のスプライト. */
    private Sprite activeSprite;
    /** オフの時のスプライト. */
    private Sprite inactiveSprite;

    /**
     コンストラクタ.
     @param level スプライトの情報
     @param skill スキル制御
     @param cache Bitmapのキャッシュ
     @param centerX x座標(オフセットを含む)
     @param centerY y座標(オフセットを含む)
      */
    public ToggleSprite(final AnimatedSprite level, final SkillController skill, BitmapCache cache, float centerX, float centerY) {
        // The base constructor keeps level, which draw reads to choose between the two images.
        super(level, skill, cache, centerX, centerY);

        // Both images are built once and share one position, so draw only switches between them.
        // The y value is 7/10 of centerY; a centerY of 200 gives 140.
        activeSprite = new Sprite(cache.getSellTalkABitmap(), centerX*5/5,
            centerY*7/10, Sprite.CENTERED);
        inactiveSprite = new Sprite(cache.getSellTalkBBitmap(), centerX*5/5,
            centerY*7/10, Sprite.CENTERED);
    }

    /**
     描写を行う.
     @param g Canvas
      */
    @Override
    public final void draw(Canvas g) {
        // The on or off image is drawn first, so whatever the base draws lands on top of it.
        if(level.getFrameToggle()) {
            activeSprite.draw(g);
        } else {
            inactiveSprite.draw(g);
        }

        super.draw(g);
    }
}
