/*
 * Loads every stage in turn from stage 1 until the loader returns an empty list. For each board it
 * checks which one starts enabled, runs its generation on a worker thread with a five-second
 * limit, and counts the trap cells. CardCatalog and MessageTable are set up first, and one
 * BitmapCache and one GameState are shared by all loads. Before each loadStage call, load sets the
 * stage on that shared state. The last assertion fixes the stage count, since the loop ends on the
 * first number with no boards.
 */
package com.drabebex.game.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.drabebex.game.host.Host;
import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.Board;
import com.drabebex.game.sprite.BoardController;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageDataTest {
    @Test
    public void everyStageLoadsAndEachBoardGeneratesInBoundedTimeUntilTheEmptyOneAfterTheLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // The object is not kept; it is built only for what its constructor sets up before any
        // stage loads.
        new CardCatalog(res, 854, 480);
        MessageTable.loadMessageTable(app);
        BitmapCache cache = new BitmapCache(res, 854, 480);
        GameState state = new GameState();
        // Generation retries random cells until the items fit: a stage whose boards are too small never ends.
        ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            // A daemon thread cannot keep the JVM alive if a generation that timed out keeps
            // running.
            t.setDaemon(true);
            return t;
        });
        int stage = 1;
        for (List boards; !(boards = load(app, res, cache, state, stage)).isEmpty(); stage++) {
            int stairs = 0;
            for (Object each : boards) {
                BoardController board = (BoardController) each;
                // Board 1 is armed at the start; the others when a door opens.
                assertEquals("stage " + stage, board.getLevelId() == 1, board.isEnabled());
                board.enableGeneration();
                Board grid = board.getGrid();
                // Scans row 1 from x = 1 for the first cell holding 0 and taps there; adding the
                // board's offsets turns that grid cell into the coordinates generate is given.
                int x = 1;
                while (grid.getCell(x, 1) != 0) {
                    x++;
                }
                int tapX = x + board.getOffsetX();
                int tapY = 1 + board.getOffsetY();
                // Copies into locals the lambda can capture, since stage and x change in their
                // loops.
                int number = stage;
                // get throws TimeoutException after five seconds, so a generation that never fits
                // fails the test instead of hanging it.
                worker.submit(() -> board.generate(number, tapX, tapY)).get(5, TimeUnit.SECONDS);
                assertFalse("stage " + stage, board.isUnplaced());
                // Only inner cells are counted, and the count runs over all boards of the stage,
                // so one trap cell on any board is enough.
                for (int cx = 1; cx < grid.getWidth() - 1; cx++) {
                    for (int cy = 1; cy < grid.getHeight() - 1; cy++) {
                        if (grid.getCell(cx, cy) == Board.CELL_TRAP) {
                            stairs++;
                        }
                    }
                }
            }
            assertTrue("stage " + stage + " has stairs", stairs > 0);
        }
        // Passes only if stages 1 to 40 all had boards and stage 41 came back empty.
        assertEquals(41, stage);
        worker.shutdownNow();
    }

    private static List load(Application app, Resources res, BitmapCache cache, GameState state, int stage) {
        // loadStage gets the stage number only through state, so it is set first.
        state.setStage(stage);
        return StageLoader.loadStage(app, res, state, cache, 40, 25, 427, 240);
    }
}
