/*
 * Plays stage 9 through GameScreen and drives the in-game bag by taps. Picking an item sets what
 * the next board tap does, and the bag's settings and picture book cells leave for other
 * activities and come back. The first test checks that a candle opens the 3x3 around a cell and
 * that the board is unchanged after both trips. The second checks which items the bag's cells
 * select and what they draw.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.drabebex.game.activity.MonstersweeperActivity;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.catalog.SceneState;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameBagTest {
    /** Which cells of the board are open, and what each closed one hides (coins included; an open coin times out). */
    private static String opened(BoardController b) {
        // Reads the board row by row: an open cell gives "+" and a closed one gives "-" followed
        // by its value. Two strings match only if the same cells are open and every closed cell
        // hides the same thing.
        StringBuilder cells = new StringBuilder();
        for (int y = 0; y < b.getGrid().getHeight(); y++) {
            for (int x = 0; x < b.getGrid().getWidth(); x++) {
                cells.append(b.getGrid().isRevealed(x, y) ? "+ " : "-" + b.getGrid().getCell(x, y) + " ");
            }
        }
        return cells.toString();
    }

    @Test
    public void theBagChoosesAnItemForTheNextTapAndOpensSettingsAndTheBookThenPlayGoesOn() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 9).putInt("CANDLE", 2)).play();
        BoardController b = game.board(1);
        game.generate(b);

        // The bag button, then the candle in the panel: the next tap on a closed cell opens 3x3.
        game.host.tap(660, 20);
        assertEquals(SceneState.BAG, game.state());
        game.host.save("bag");
        game.host.tap(260, 140);
        assertEquals(SceneState.GAME, game.state());
        // Keeping x and y between 2 and size minus 3 puts every neighbour of the tapped cell
        // inside the border ring.
        int[] cell = GameScreen.find(b, (g, x, y) -> !g.isRevealed(x, y) && x > 1 && y > 1
                && x < g.getWidth() - 2 && y < g.getHeight() - 2);
        game.tap(cell[0], cell[1]);
        // Using the candle takes one from the 2 in the save.
        assertEquals(1, GameManager.getPlayer().getCandle());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                // A neighbour counts if it is open or holds a flag.
                assertTrue(b.isRevealed(cell[0] + dx, cell[1] + dy) || b.isFlag(cell[0] + dx, cell[1] + dy));
            }
        }

        // Settings, then the picture book, each back to the game as it was.
        String board = opened(b);
        // Each trip opens the bag and taps one of its cells; the tap at 811, 441 returns to the
        // game screen.
        game.host.tap(660, 20).tap(380, 260);
        assertEquals(OptionActivity.class, game.host.showing().getClass());
        game.host.tap(811, 441).waitFor(300);
        assertEquals(MonstersweeperActivity.class, game.host.showing().getClass());
        assertEquals(SceneState.GAME, game.state());
        game.host.tap(660, 20).tap(500, 260);
        assertEquals(ZukanActivity.class, game.host.showing().getClass());
        game.host.tap(811, 441).waitFor(300);
        assertEquals(MonstersweeperActivity.class, game.host.showing().getClass());
        assertEquals(SceneState.GAME, game.state());
        assertEquals(board, opened(b));
        game.host.close();
    }

    @Test
    public void theMeteorAndTheKeyHaveCellsOfTheirOwnInTheBag() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 9).putInt("METEO", 1)
                .putInt("EXCALIBUR", 1).putInt("KEY", 1)).play();
        // Each item is picked from a freshly opened bag, since picking returns to the game.
        game.host.tap(660, 20).tap(160, 160);
        assertTrue(game.hud().isWanaSelected());
        game.host.tap(660, 20).tap(160, 400);
        assertTrue(game.hud().isMeteoSelected());
        // The sword's cell shows the blue sword, the key's cell the yellow key.
        game.host.tap(660, 20);
        // Pixels are read from the last frame posted while the bag is open.
        int sword = game.host.frame().getPixel(280, 280);
        int key = game.host.frame().getPixel(280, 400);
        assertTrue(Color.blue(sword) > Color.red(sword) && Color.red(key) > Color.blue(key));
        game.host.close();
    }
}
