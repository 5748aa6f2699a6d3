package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
    @Test
    public void mainActivityStartsAndDrawsTheTitle() {
        Host host = Host.start().waitFor(10000);
        assertEquals(MainActivity.class, host.showing().getClass());
        Bitmap frame = host.frame();
        assertEquals(854, frame.getWidth());
        assertEquals(480, frame.getHeight());
        // The title background covers the screen.
        assertNotEquals(Color.BLACK, frame.getPixel(20, 20));
        host.close();
    }
}
