package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.IndexedSprite;

/**
 	インデックスつきトグルの状態を描写.
 */
public final class IndexedToggleSprite extends LevelScreen {

    /** 選択スプライト. */
    private Sprite activeSprite;
    /** 未選択スプライト. */
    private Sprite inactiveSprite;

    /**
     コンストラクタ.
     @param level スプライトの情報
     @param skill スキル制御
     @param cache Bitmapのキャッシュ
     @param centerX x座標(オフセットを含む)
     @param centerY y座標(オフセットを含む)
      */
    public IndexedToggleSprite(IndexedSprite level, final SkillController skill, BitmapCache cache, float centerX, float centerY) {
        super(level, skill, cache, centerX, centerY);

        // Both images are only created when a level is given. They are chosen by the level's talker
        // number, so the on and off images always belong to the same talker.
        if(level != null) {
            activeSprite = new Sprite(cache.getPortraitTalkFaceA(level.getTalkerNumber()), centerX*5/5,
                    centerY*7/10, Sprite.CENTERED);
            inactiveSprite = new Sprite(cache.getPortraitTalkFaceB(level.getTalkerNumber()), centerX*5/5,
                    centerY*7/10, Sprite.CENTERED);
        }
    }
    /**
     インデックスの取得を行う.
     @return インデックス
      */
    public final int getIndex() {
        // The cast relies on level being the IndexedSprite given to the constructor. This returns
        // the variant, not the talker number used to pick the images.
        return ((IndexedSprite)level).getVariant();
    }

    /**
     描写を行う.
     @param g Canvas
      */
    @Override
    public final void draw(Canvas g) {
        // The selected or unselected image is drawn before the base, so the base content stays on
        // top.
        if(level.getFrameToggle()) {
            activeSprite.draw(g);
        } else {
            inactiveSprite.draw(g);
        }

        super.draw(g);
    }
}
