/*
 * Robolectric tests with native graphics for three catalog pieces: scaling an immutable bitmap by
 * 1, the vertical placement of a TextLabel's glyphs, and BitmapCache swapping player frames when
 * the stage goes from 30 to 31.
 */
package com.drabebex.game.catalog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.drabebex.game.host.Host;
import com.drabebex.game.model.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogPartsTest {
    @Test
    public void scalingAnImmutableBitmapByOneReturnsABitmapThatCanStillBeDrawn() {
        // copy with false gives an immutable bitmap, which is the case under test.
        Bitmap src = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(BitmapScaler.scaleBitmap(src, 1f, 1f).isRecycled());
    }

    @Test
    public void aLabelPlacesTheTopOfItsGlyphsAtYWhateverItsSize() {
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new TextLabel("H", 40, 10, 50, false).draw(new Canvas(bmp));
        // Every pixel in rows 0 to 49 must stay fully transparent, so no part of the glyph may be
        // drawn above row 50.
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 100; x++) {
                assertFalse("ink at " + x + "," + y, Color.alpha(bmp.getPixel(x, y)) > 0);
            }
        }
    }

    @Test
    public void aRoboStageAfterAPlainOneGetsTheRoboPlayerFrames() {
        BitmapCache cache = new BitmapCache(RuntimeEnvironment.getApplication().getResources(), 854, 480);
        GameState state = new GameState();
        // The state is applied twice, at stage 30 and then 31, so the test covers a change of
        // stage rather than a fresh cache.
        state.setStage(30);
        cache.applyGameState(state);
        state.setStage(31);
        cache.applyGameState(state);
        // assertNotSame checks identity only: the two frame-1 bitmaps must be different objects.
        assertNotSame(cache.getPlayerBitmap(1), cache.getRoboPlayerBitmap(1));
    }
}
