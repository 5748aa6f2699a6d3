/*
 * Starts EndingActivity on a save with one cleared game and CLEAR_STAGE 30. It checks that the
 * movie and the ending_b track play. Once the movie ends, MainActivity must show, and the save
 * must count two cleared games with CLEAR_STAGE reset to 0.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.drabebex.game.R;
import com.drabebex.game.activity.EndingActivity;
import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.service.MusicTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndingTest {
    @Test
    public void theMoviePlaysThenTheClearIsCountedAndTheTitleShows() {
        SharedPreferences save = SavedGame.fresh();
        SavedGame.load(save.edit().putInt("CLEAR_STAGE", 30).putInt("CLEAR_GAMES", 1));
        Host host = Host.start(new Intent(RuntimeEnvironment.getApplication(), EndingActivity.class));
        // The EndingView is the content view's first child, and its own mediaPlayer plays the
        // movie, apart from the service's player.
        EndingView ending = (EndingView) ((ViewGroup) host.showing().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(ending.mediaPlayer.isPlaying());
        MusicTest.assertPlays(host, R.raw.ending_b);

        // The movie lasts 1 s here.
        host.waitFor(1200);
        assertEquals(MainActivity.class, host.showing().getClass());
        assertEquals(2, save.getInt("CLEAR_GAMES", 0));
        assertEquals(0, save.getInt("CLEAR_STAGE", -1));
        host.close();
    }
}
