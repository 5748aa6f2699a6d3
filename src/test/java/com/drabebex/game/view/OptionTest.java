/*
 * Opens each option screen as OptionActivity, with the chosen MenuItem's ordinal in
 * INTENT_PARAM_SELECT_OPTION, and checks what it draws, what it stores in GAME_INFO and where
 * return leads. start makes the option screen the only activity, so return leaves nothing showing.
 * fromTitle starts the title first and opens the option screen from it, so return lands on
 * MainActivity. Drawn text is checked by counting dark pixels in a frame rectangle, and settings
 * through the stored booleans and the bound audio service.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.GameMode;
import com.drabebex.game.catalog.MenuItem;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.service.IAudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The option screens, each started as OptionActivity with its option (record and award this way only:
 * LITE covers them in the option menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionTest {
    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, and this is the same store the game reads its save from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0);
    }

    private static Intent option(MenuItem item) {
        return new Intent(RuntimeEnvironment.getApplication(), OptionActivity.class)
                .putExtra("INTENT_PARAM_SELECT_OPTION", item.ordinal());
    }

    private static Host start(Intent intent) {
        BitmapCache.markReady();
        return Host.start(intent);
    }

    /** The title reads the saved data, then the option screen opens over it. */
    private static Host fromTitle(Intent intent) {
        BitmapCache.markReady();
        Host host = Host.start();
        host.showing().startActivity(intent);
        // 100 ms let the option screen come up over the title.
        return host.waitFor(100);
    }

    /** Pixels darker than grey in the rectangle. */
    private static int dark(Bitmap frame, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int p = frame.getPixel(x, y);
                // A pixel counts as dark when its three channels sum to below 150; a grey of 49 in
                // each channel sums to 147 and counts.
                if (Color.red(p) + Color.green(p) + Color.blue(p) < 150) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void recordShowsTheRecordsAndReturns() {
        Host host = start(option(MenuItem.RECORD)).waitFor(100);
        // The four record lines, right of the centre.
        assertTrue(dark(host.frame(), 512, 125, 760, 360) > 500);
        host.tap(811, 441);
        // Started without the title, the option screen closes to nothing.
        assertNull(host.showing());
        host.close();
    }

    @Test
    public void awardShowsItsTextAtTheFontSize() {
        // Achievement 2: stage 5 cleared.
        prefs().edit().putInt("CLEAR_STAGE", 5).commit();
        // Started from the title, so that the title reads CLEAR_STAGE 5 before the award screen
        // draws.
        Host host = fromTitle(option(MenuItem.AWARD));
        // "award_02" right of its icon, drawn at the font size.
        assertTrue(dark(host.frame(), 320, 195, 600, 250) > 500);
        host.tap(811, 441);
        assertEquals(MainActivity.class, host.showing().getClass());
        host.close();
    }

    private static int howToPage(Host host) {
        // The page comes from the showing activity's intent, and without the extra it counts as
        // page 1.
        return host.showing().getIntent().getIntExtra("INTENT_PARAM_HOW_TO_PAGE", 1);
    }

    @Test
    public void howToPlayTurnsItsPagesUpToTwelveWithTheArrows() {
        // 811, 240 is the next arrow and 43, 240 the previous one.
        Host host = start(option(MenuItem.HOWTO).putExtra("INTENT_PARAM_HOW_TO_PAGE", 11)).waitFor(100);
        host.tap(811, 240);
        assertEquals(12, howToPage(host));
        // The last page has no next arrow.
        host.tap(811, 240);
        assertEquals(12, howToPage(host));
        host.tap(43, 240);
        assertEquals(11, howToPage(host));
        host.tap(811, 441);
        assertNull(host.showing());
        host.close();
    }

    @Test
    public void settingsSaveEachSwitchAtOnceAndMusicFollowsAtOnce() throws Exception {
        Host host = fromTitle(option(MenuItem.SETTINGS)
                .putExtra("INTENT_PARAM_SETTING_FROM", GameMode.OPTION.ordinal()));
        // The Host's audio service is bound directly to query the music, which must already be
        // playing when the settings open.
        IAudioService audio = (IAudioService) host.audioService().onBind(new Intent(IAudioService.class.getName()));
        assertTrue(audio.isPlaying());
        // 193, 247 is the music switch; each tap stores BGM and starts or stops the music at once.
        host.tap(193, 247);
        // Each getBoolean default is the opposite of the expected value, so a missing key fails.
        assertFalse(prefs().getBoolean("BGM", true));
        assertFalse(audio.isPlaying());
        host.tap(193, 247);
        assertTrue(prefs().getBoolean("BGM", false));
        assertTrue(audio.isPlaying());
        // The sound, vibration and controller switches, each tapped once, go from on to off.
        host.tap(331, 247).tap(469, 247).tap(641, 247);
        assertFalse(prefs().getBoolean("SOUND", true));
        assertFalse(prefs().getBoolean("VB", true));
        assertFalse(prefs().getBoolean("CONTROLLER", true));
        host.tap(811, 441);
        assertEquals(MainActivity.class, host.showing().getClass());
        host.close();
    }

    @Test
    public void resetYesYesWipesTheSavedDataAndTheTitleThenOffersNewGame() {
        prefs().edit().putInt("CLEAR_STAGE", 3).commit();
        BitmapCache.markReady();
        // Title "continue", menu option, reset.
        Host host = Host.start().waitFor(300).tap(427, 360);
        // 532, 160 opens the option menu and 617, 183 the reset screen.
        host.tap(532, 160).waitFor(1000).tap(617, 183).waitFor(1000);
        // Two taps at 231, 430 answer yes to both questions, and only then is the save wiped.
        host.tap(231, 430).tap(231, 430);
        assertFalse(prefs().contains("CLEAR_STAGE"));
        // The box closes the screen; return, return: the title.
        host.tap(427, 330).tap(811, 441).waitFor(1000).tap(811, 441).waitFor(1000);
        assertEquals(MainActivity.class, host.showing().getClass());
        // The title, now without progress, draws no continue button.
        assertFalse(TitleTest.offersContinue(host.frame()));
        host.close();
    }

    @Test
    public void resetNoCloses() {
        Host host = start(option(MenuItem.RESET)).waitFor(100);
        // Away and back at once: the old loop ends.
        host.leaveFor(0).waitFor(700);
        assertEquals(1, Host.running(ResetView.class));
        // 484, 430 is no; the screen closes and nothing is left showing.
        host.tap(484, 430);
        assertNull(host.showing());
        host.close();
    }
}
