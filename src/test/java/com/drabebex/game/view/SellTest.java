/*
 * Drives the sell screen from a card's page with a saved count of three. A count above what is
 * owned is refused without touching the save, and then selling two pays their price and leaves
 * one. Each tap goes through Host at screen coordinates, followed by a wait so the screen settles
 * before the next tap.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;

import com.drabebex.game.activity.SellActivity;
import com.drabebex.game.activity.ZukanPageActivity;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellTest {
    /** A tap on a key of the sell screen's pad: 0 to 4 and DEL on the top row, 5 to 9 and OK below, 72 px apart. */
    private static Host key(Host host, int column, int row) {
        // Columns 0 to 5 and rows 0 and 1 give x from 226 to 586 and y of 322 or 394, so key(host,
        // 5, 1), the OK key, taps (586, 394).
        return host.tap(226 + 72 * column, 322 + 72 * row).waitFor(200);
    }

    @Test
    public void refusesACountOverWhatIsOwnedThenSellsForCoins() {
        SharedPreferences save = SavedGame.fresh();
        // Card 0 (rank F: 2 coins each) caught three times.
        String name = SavedGame.name(0);
        SavedGame.load(save.edit().putInt(name, 3).putInt(name + "STAGE", 2));
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), ZukanPageActivity.class)
                .putExtra(ZukanPageActivity.monsterIndexExtra, 0));
        host.tap(600, 345).waitFor(1000);
        assertEquals(SellActivity.class, host.showing().getClass());
        // Yes, then the pad.
        host.tap(230, 430).waitFor(1900);

        // 4 of 3: refused for 3 s, the pad comes back.
        key(host, 4, 0);
        // OK, and the app is left while the refusal shows.
        key(host, 5, 1).leaveFor(3200);
        // The refused sale leaves the count at 3, even though the app was left and came back while
        // the refusal showed.
        assertEquals(3, save.getInt(name, 0));

        // DEL clears the typed 4, so the next key makes the count 2.
        key(host, 5, 0); // DEL
        key(host, 2, 0);
        key(host, 5, 1).waitFor(200); // OK
        // Yes to the price.
        host.tap(230, 430).waitFor(2000);
        // Three owned, two sold: 3 - 2 = 1 left.
        assertEquals(1, save.getInt(name, 0));
        // Two sold at 2 coins each gives 2 × 2 = 4 coins. This is the whole balance, since the
        // save began empty and getInt falls back to 0.
        assertEquals(4, save.getInt("COIN", 0));
        // Once the sale finishes, no screen is shown.
        assertNull(host.showing());
        host.close();
    }
}
