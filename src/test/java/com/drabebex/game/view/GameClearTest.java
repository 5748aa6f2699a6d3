/*
 * Plays stage 11 to its end through GameScreen. It flags every inner cell at or below
 * CELL_START_MARGIN, opens the rest and taps the CELL_TRAP cell, then leaves the app during the
 * clear. It waits for the result and taps through the bonus and waiting states to the next stage.
 * Finally it checks GAME_INFO for the saved stage, clear and max life, and a count under each
 * caught creature's name.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.SceneState;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.model.Creature;
import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.Board;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.GameManager;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameClearTest {
    /**
     * Adds up the Integer values of a count map; an empty map gives 0.
     */
    private static int sum(Map counts) {
        int n = 0;
        for (Iterator it = counts.values().iterator(); it.hasNext();) {
            n += (Integer) it.next();
        }
        return n;
    }

    @Test
    public void clearingAStageCatchesTrappedMonstersShowsTheResultAndBonusAndSavesTheNextStage() throws Exception {
        // No music: started alone, the game screen has no track for Robolectric's player to resume.
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 11).putInt("WANA_LEVEL", GameState.LEVEL_FOUR)
                .putBoolean("BGM", false)).play();
        BoardController b = game.board(1);
        game.generate(b);

        // A trap on every monster, every other cell opened: the board is complete.
        Board grid = b.getGrid();
        int trapped = 0;
        // Only inner cells are visited, and adding the board's offsets gives the coordinates
        // toggleFlag and open take.
        for (int x = 1; x < grid.getWidth() - 1; x++) {
            for (int y = 1; y < grid.getHeight() - 1; y++) {
                if (grid.getCell(x, y) <= Board.CELL_START_MARGIN) {
                    b.toggleFlag(x + b.getOffsetX(), y + b.getOffsetY());
                    trapped++;
                } else {
                    b.open(x + b.getOffsetX(), y + b.getOffsetY());
                }
            }
        }
        assertTrue(b.isComplete());

        // With the board complete, tapping the trap cell starts the clear.
        int[] stairs = GameScreen.find(b, (g, x, y) -> g.getCell(x, y) == Board.CELL_TRAP);
        game.tap(stairs[0], stairs[1]);
        // The app is left during the clear animation, which then ends without drawing.
        game.host.waitFor(300).leaveFor(4000);
        // Polls up to 100 times at 100 ms each, ten seconds in all, for the result screen.
        for (int i = 0; i < 100 && game.state() != SceneState.SHOW_CLEAR; i++) {
            game.host.waitFor(100);
        }
        // Each trapped monster was rolled: caught or only seen.
        GameState player = GameManager.getPlayer();
        assertEquals(SceneState.SHOW_CLEAR, game.state());
        // Totals run over all cards, so a roll counted in both maps or in neither makes the two
        // sides differ.
        assertEquals(trapped, sum(player.getCaughtCounts()) + sum(player.getSeenCounts()));
        game.host.waitFor(700).save("result");
        // The caught card ids are taken now, before later taps move the game on.
        Object[] caught = player.getCaughtCounts().keySet().toArray();

        // Max life grows from 3 to 4 with stage 11 cleared: the bonus, then the next stage.
        game.host.tap(427, 240);
        assertEquals(SceneState.SHOW_BOUNUS, game.state());
        game.host.tap(427, 240);
        assertEquals(SceneState.NEXT_WAIT, game.state());
        game.host.tap(427, 240);
        // The next stage loads over time, so up to 3 s is allowed.
        for (int i = 0; i < 30 && game.state() != SceneState.START; i++) {
            game.host.waitFor(100);
        }
        assertEquals(SceneState.START, game.state());
        assertEquals(13, game.board(1).getGrid().getWidth());

        SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0);
        assertEquals(12, save.getInt("STAGE", 0));
        assertEquals(11, save.getInt("CLEAR_STAGE", 0));
        assertEquals(4, save.getInt("MAX_LIFE", 0));
        for (Object card : caught) {
            // Keys are card ids looked up in CardCatalog.cards, and each creature's name is its
            // key in the save.
            assertTrue(save.getInt(((Creature) CardCatalog.cards.get((Integer) card)).getName(), 0) > 0);
        }
        game.host.close();
    }
}
