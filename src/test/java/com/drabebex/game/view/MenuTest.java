/*
 * Drives the select menu in a Robolectric host, opened either directly after marking the bitmap
 * cache ready or from the title. Each test checks which activity a button leads to by the class of
 * the activity showing. Buttons are tapped at fixed pixels of the 854 x 480 screen, with 1000 ms
 * waits for each activity switch, and the option test also reads frame pixels to see that record
 * and award are covered.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.activity.MonstersweeperActivity;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.MenuItem;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.sprite.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The menu: play (with the stage screen), picture book, option menu and return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private static Host startMenu() {
        // Marking the cache ready lets the menu start without the title having loaded the bitmaps.
        BitmapCache.markReady();
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), SelectMenuActivity.class));
    }

    @Test
    public void playWithSavedProgressStartsTheGameAtTheStagePicked() {
        // CLEAR_STAGE 3 is committed before the title starts, so the title sees saved progress and
        // offers continue at 427, 360.
        RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0).edit()
                .putInt("CLEAR_STAGE", 3).commit();
        BitmapCache.markReady();
        // The title reads the saved progress; its "continue" opens the menu.
        Host host = Host.start().waitFor(300).tap(427, 360);
        // Play opens the stage screen inside the same SelectMenuActivity, which is why the class
        // is unchanged here.
        host.tap(190, 160).waitFor(1000);
        // The stage screen: 1, 11, 21, 31; 11 is the second.
        assertEquals(SelectMenuActivity.class, host.showing().getClass());
        // Picking the second stage starts the game screen with the player's stage set to 11.
        host.tap(254, 160).waitFor(1000);
        assertEquals(MonstersweeperActivity.class, host.showing().getClass());
        assertEquals(11, GameManager.getPlayer().getStage());
        host.close();
    }

    @Test
    public void zukanOpensThePictureBook() {
        BitmapCache.markReady();
        // The title builds the card catalog the book shows; its "new game" opens the menu.
        Host host = Host.start().waitFor(300).tap(427, 360);
        host.tap(361, 160).waitFor(1000);
        assertEquals(ZukanActivity.class, host.showing().getClass());
        host.close();
    }

    @Test
    public void optionOpensTheOptionMenuWhereLiteCoversRecordAndAward() {
        // 532, 160 is the option button.
        Host host = startMenu().tap(532, 160).waitFor(1000);
        // Record and award are covered by the grey stop sprites and do not react.
        assertTrue(Color.blue(host.frame().getPixel(181, 136)) < 160);
        assertTrue(Color.blue(host.frame().getPixel(437, 136)) < 160);
        // Taps on the covered record and award leave the menu showing.
        host.tap(233, 135).tap(489, 135).waitFor(1000);
        assertEquals(SelectMenuActivity.class, host.showing().getClass());
        // How to play does react.
        host.tap(361, 183).waitFor(1000);
        assertEquals(OptionActivity.class, host.showing().getClass());
        // The option screen learns the chosen item from its ordinal in INTENT_PARAM_SELECT_OPTION;
        // the default of -1 marks a missing extra.
        assertEquals(MenuItem.HOWTO.ordinal(), host.showing().getIntent().getIntExtra("INTENT_PARAM_SELECT_OPTION", -1));
        host.close();
    }

    @Test
    public void returnGoesBackToTheTitle() {
        // 811, 441, near the bottom right, is the return button.
        Host host = startMenu().tap(811, 441).waitFor(1000);
        assertEquals(MainActivity.class, host.showing().getClass());
        host.close();
    }
}
