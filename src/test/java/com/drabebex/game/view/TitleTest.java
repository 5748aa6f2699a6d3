/*
 * Checks how the title starts. Its frame is read back pixel by pixel to tell a NEW GAME button
 * from CONTINUE, and a tap on the button opens the menu either way. Leaving and returning during
 * the logo and the title must keep exactly one MainView draw loop. The second and third tests set
 * static state before Host.start, a saved CLEAR_STAGE or BitmapCache's ready flag, because the
 * title reads that state when it starts.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
    /**
     * Whether the title's button says "continue": the gap between NEW and GAME (x 411 to 420) holds
     * the T of CONTINUE.
     */
    static boolean offersContinue(Bitmap frame) {
        // The scan covers x 411 to 420 and y 340 to 380 inclusive, 10 × 41 = 410 pixels, and one
        // dark pixel is enough to count.
        for (int x = 411; x <= 420; x++) {
            for (int y = 340; y <= 380; y++) {
                int p = frame.getPixel(x, y);
                // A pixel is dark when red, green and blue sum below 300 of a possible 765. For
                // example, (90, 90, 90) sums to 270 and counts.
                if (Color.red(p) + Color.green(p) + Color.blue(p) < 300) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mainActivityDrawsTheTitleAndNewGameOpensTheMenu() {
        // markReady is not called here, so the long wait lets the start run through to the title.
        Host host = Host.start().waitFor(10000);
        assertEquals(MainActivity.class, host.showing().getClass());
        Bitmap frame = host.frame();
        assertEquals(854, frame.getWidth());
        assertEquals(480, frame.getHeight());
        // The title background covers the screen.
        assertNotEquals(Color.BLACK, frame.getPixel(20, 20));
        // Nothing cleared: "new game", which leads to the menu.
        assertFalse(offersContinue(frame));
        // x 427 is half the 854 width, and y 360 lies in the band offersContinue scans, so the tap
        // lands on the same button.
        host.tap(427, 360);
        assertEquals(SelectMenuActivity.class, host.showing().getClass());
        host.close();
    }

    @Test
    public void aClearedStageOffersContinueWhichOpensTheMenu() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0).edit()
                .putInt("CLEAR_STAGE", 3).commit();
        // A ready cache passes the intro, so a 300 ms wait reaches the title.
        BitmapCache.markReady();
        Host host = Host.start().waitFor(300);
        assertTrue(offersContinue(host.frame()));
        host.tap(427, 360);
        assertEquals(SelectMenuActivity.class, host.showing().getClass());
        host.close();
    }

    @Test
    public void leavingDuringTheLogoOrTheTitleLeavesOneDrawLoop() throws Exception {
        // Setting the static flag back to false by reflection makes this test start with the intro
        // not yet passed, whatever ran before it.
        Field ready = BitmapCache.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(null, false);
        // The notice is due while the app is away; back, the intro plays again.
        Host host = Host.start().waitFor(1000).leaveFor(4000).waitFor(9500);
        // After the logo, a 4 s absence and the return, exactly one MainView loop runs, not one
        // per resume.
        assertEquals(1, Host.running(MainView.class));
        // leaveFor(0) leaves and returns at once, this time while the title shows.
        host.leaveFor(0).waitFor(500);
        assertEquals(1, Host.running(MainView.class));
        assertNotEquals(Color.BLACK, host.frame().getPixel(20, 20));
        host.close();
    }
}
