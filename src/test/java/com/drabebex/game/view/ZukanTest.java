/*
 * Checks the card book with one newly caught card on its second page. The next-page tap moves to
 * page 2, a tap on the card opens its page and clears its NEW flag in the save, and a tap on the
 * monster plays its cry. Cries are counted through the shadow of SoundManager's static SoundPool.
 * The count is compared before and after the tap so that earlier plays of the sound do not matter.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;

import com.drabebex.game.R;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.activity.ZukanPageActivity;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZukanTest {
    @Test
    public void aNewCardOnTheNextPageOpensItsPageAndCries() {
        SharedPreferences save = SavedGame.fresh();
        // Card 20 (No.021): page 2, third place of the top row; caught once on stage 5, new.
        String name = SavedGame.name(20);
        SavedGame.load(save.edit().putInt(name, 1).putInt(name + "STAGE", 5).putBoolean(name + "NEW", true));
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), ZukanActivity.class)).waitFor(300);

        // The tap at the right edge, halfway down, turns the page. The page is read back from the
        // shown activity's ZUKAN_PAGE extra.
        host.tap(811, 240).waitFor(500);
        assertEquals(2, host.showing().getIntent().getIntExtra("ZUKAN_PAGE", 0));
        // (355, 80) is the third place of the top row, where card 20 sits on page 2.
        host.tap(355, 80).waitFor(500);
        assertEquals(ZukanPageActivity.class, host.showing().getClass());
        assertEquals(20, host.showing().getIntent().getIntExtra(ZukanPageActivity.monsterIndexExtra, 0));
        // The default is true, so this passes only when the key was written as false, not when it
        // is missing.
        assertFalse(save.getBoolean(name + "NEW", true));

        // A tap on the monster plays its cry (card 20 is MONSTER12).
        SoundPool sounds = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
        // The count is taken before the tap rather than assumed to be zero, so only the play
        // caused by the tap is measured.
        int cries = shadowOf(sounds).getResourcePlaybacks(R.raw.monster12).size();
        host.tap(245, 235);
        assertEquals(cries + 1, shadowOf(sounds).getResourcePlaybacks(R.raw.monster12).size());
        host.close();
    }
}
