/*
 * Checks which track AudioService plays as screens change. assertPlays compares the top of
 * musicList and the player's data source with a raw resource URI and requires the player to be
 * playing. The first test goes from the title to the menu, into the picture book and its next
 * page, and back. It then pauses and resumes the menu directly. The second test destroys a service
 * on its own and checks that its player ended.
 */
package com.drabebex.game.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.media.MediaPlayer;

import com.drabebex.game.R;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
    /** The service's player plays the track, which is the top of its stack of tracks. */
    public static void assertPlays(Host host, int track) {
        AudioService service = host.audioService();
        // The URI combines the app package with the raw resource id, the form the service's list
        // holds.
        String uri = "android.resource://com.drabebex.game/" + track;
        assertEquals(uri, service.musicList.get(service.musicList.size() - 1));
        assertEquals(DataSource.toDataSource(uri), shadowOf(service.player).getDataSource());
        assertTrue(service.player.isPlaying());
    }

    @Test
    public void thePictureBookPlaysOverTheMenuTrackAndGivesItBack() {
        BitmapCache.markReady();
        Host host = Host.start().waitFor(300);
        AudioService service = host.audioService();
        assertPlays(host, R.raw.opning);

        // The menu keeps the title's track rather than adding one, so the list still has a single
        // entry.
        host.tap(427, 360).waitFor(1000);
        assertEquals(SelectMenuActivity.class, host.showing().getClass());
        assertPlays(host, R.raw.opning);
        assertEquals(1, service.musicList.size());

        // The picture book pushes its own track on top, making two.
        host.tap(330, 150).waitFor(700);
        assertEquals(ZukanActivity.class, host.showing().getClass());
        assertPlays(host, R.raw.zukan);
        assertEquals(2, service.musicList.size());
        // The next page is a new picture book screen; the track carries on.
        host.tap(811, 240).waitFor(500);
        assertEquals(2, host.showing().getIntent().getIntExtra("ZUKAN_PAGE", 0));
        assertPlays(host, R.raw.zukan);
        assertEquals(2, service.musicList.size());

        // Leaving the book pops its track, and the menu's track plays again.
        host.tap(790, 430).waitFor(500);
        assertEquals(SelectMenuActivity.class, host.showing().getClass());
        assertPlays(host, R.raw.opning);
        assertEquals(1, service.musicList.size());

        // The app goes to the background and comes back.
        Instrumentation app = ShadowInstrumentation.getInstrumentation();
        app.callActivityOnPause(host.showing());
        assertFalse(service.player.isPlaying());
        app.callActivityOnResume(host.showing());
        assertPlays(host, R.raw.opning);
        host.close();
    }

    @Test
    public void theServiceReleasesItsPlayerWhenDestroyed() {
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        MediaPlayer player = service.get().player;
        // END is the state a released MediaPlayer reaches, so destroying the service must release
        // its player.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
