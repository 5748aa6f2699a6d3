/*
 * Plays the game screen through GameScreen in a Robolectric host at the Host qualifiers. The
 * surface view is shadowed and graphics are native, so frames can be read and saved. Each test
 * builds a save with only the entries it needs, starts the screen on it and steps to play. It then
 * makes the first tap that generates a board, taps cells and buttons, and checks the player's
 * GameState, the board's cells, the scene state, the sound pool, the vibrator and the stored
 * GAME_INFO preferences. Cells are located with GameScreen.find, so the tests follow whatever
 * layout generation produced, and every test ends with host.close.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.drabebex.game.R;
import com.drabebex.game.activity.EndingActivity;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.catalog.SceneState;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.Board;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
    /** A closed monster cell (not the boss block). */
    private static final GameScreen.Kind CLOSED_MONSTER =
            (grid, x, y) -> grid.getCell(x, y) <= Board.CELL_START_MARGIN && grid.getCell(x, y) > -100 && !grid.isRevealed(x, y);

    /**
     * Reads the ShadowVibrator of the application's vibrator service, whose getMilliseconds is the
     * duration of the last vibrate call; the tests expect 0 when nothing has vibrated and 300
     * after a monster takes a life.
     */
    private static long vibrated() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void aNewGameIsCountedKeepsThePickedStageAndReachesPlayThroughTheTalk() throws Exception {
        // The save holds LIFE 1, yet the assertions expect 3 lives after the start, so the new
        // game does not carry that saved life over while the picked STAGE 11 is kept.
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 11).putInt("LIFE", 1));
        GameState player = GameManager.getPlayer();
        assertEquals(SceneState.START, game.state());
        // The start counts this game in the player's total, which the test expects at 2.
        assertEquals(2, player.getTotalGames());
        assertEquals(11, player.getStage());
        assertEquals(3, player.getLife());
        // The banner, the minister's four messages, the banner again, then play.
        for (int i = 0; i < 5; i++) {
            // 427, 240 is the middle of the 854 x 480 screen; five taps there keep the scene in
            // START and the sixth reaches GAME, which is why GameScreen.play allows up to six
            // taps.
            game.host.tap(427, 240);
            assertEquals(SceneState.START, game.state());
        }
        game.host.tap(427, 240);
        assertEquals(SceneState.GAME, game.state());
        game.host.close();
    }

    @Test
    public void theFirstTapGeneratesTheBoardAroundASafeCellAndAnEmptyCellOpensItsNeighbours() throws Exception {
        // board(1) is the board whose level id is 1, found by scanning the screen cells.
        GameScreen game = GameScreen.start(GameScreen.save()).play();
        BoardController board = game.board(1);
        assertTrue(board.isUnplaced());
        // Before the first tap the board is unplaced; generate taps its first empty inner cell,
        // and the assertions below check that generation made this cell safe, its value above
        // Board.CELL_START_MARGIN, and already open.
        int[] first = game.generate(board);
        game.host.save("game-first-tap");
        assertFalse(board.isUnplaced());
        assertTrue(GameScreen.value(board, first) > Board.CELL_START_MARGIN);
        assertTrue(board.isRevealed(first[0], first[1]));
        // A closed empty cell, if the first tap left one.
        int[] empty = GameScreen.find(board, (g, x, y) -> g.getCell(x, y) == 0 && !g.isRevealed(x, y));
        // The first tap may have opened every empty cell by flood, in which case find returns null
        // and the tap is skipped.
        if (empty != null) {
            game.tap(empty[0], empty[1]);
        }
        // An open empty cell has opened its neighbours: the empty ones by flood, the numbers beside them.
        Board grid = board.getGrid();
        // The loops skip the border ring, so x - 1, x + 1, y - 1 and y + 1 stay inside the grid;
        // for example, x = 1 checks its left neighbour at column 0.
        for (int y = 1; y < grid.getHeight() - 1; y++) {
            for (int x = 1; x < grid.getWidth() - 1; x++) {
                if (grid.isRevealed(x, y) && grid.getCell(x, y) == 0) {
                    assertTrue(grid.isRevealed(x - 1, y) && grid.isRevealed(x + 1, y) && grid.isRevealed(x, y - 1) && grid.isRevealed(x, y + 1));
                }
            }
        }
        // None of these taps opened a monster, so the life is still full and the scene still GAME.
        assertEquals(3, GameManager.getPlayer().getLife());
        assertEquals(SceneState.GAME, game.state());
        game.host.close();
    }

    @Test
    public void aMonsterTakesAShieldThenALifeWithSoundAndVibration() throws Exception {
        // One shield in the save: the first monster should use it up instead of a life.
        GameScreen game = GameScreen.start(GameScreen.save().putInt("SHIELD", 1)).play();
        GameState player = GameManager.getPlayer();
        BoardController board = game.board(1);
        game.generate(board);
        // Sounds from the start and the first tap are cleared, so that played() below reports only
        // the monster taps.
        GameScreen.clearSounds();
        int[] monster = GameScreen.find(board, CLOSED_MONSTER);
        game.tap(monster[0], monster[1]);
        assertEquals(0, player.getShield());
        assertEquals(3, player.getLife());
        assertTrue(GameScreen.played(R.raw.shield));
        // The shielded hit plays the shield sound but does not vibrate.
        assertEquals(0, vibrated());
        // find rescans the grid as the first hit left it, so a monster that is no longer closed is
        // passed over.
        monster = GameScreen.find(board, CLOSED_MONSTER);
        game.tap(monster[0], monster[1]);
        assertEquals(2, player.getLife());
        assertTrue(GameScreen.played(R.raw.damage));
        // With no shield left, the hit costs a life (3 to 2), plays the damage sound and vibrates
        // for 300 ms.
        assertEquals(300, vibrated());
        assertEquals(SceneState.GAME, game.state());
        game.host.close();
    }

    @Test
    public void theLastLifeLostIsGameOverSavedThenTheMenuWithoutSoundOrVibrationWhenOff() throws Exception {
        // MAX_LIFE 1 makes the first monster fatal; SOUND and VB false switch off the effect and
        // the vibration a hit would bring, and COIN 7 must survive the game over in the stored
        // save.
        GameScreen game = GameScreen.start(GameScreen.save().putInt("MAX_LIFE", 1).putInt("COIN", 7)
                .putBoolean("SOUND", false).putBoolean("VB", false)).play();
        BoardController board = game.board(1);
        game.generate(board);
        GameScreen.clearSounds();
        int[] monster = GameScreen.find(board, CLOSED_MONSTER);
        game.tap(monster[0], monster[1]);
        assertEquals(SceneState.GAME_OVER, game.state());
        assertFalse(GameScreen.played(R.raw.damage));
        // With both switches off there is neither the damage sound nor a vibration, even on the
        // fatal hit.
        assertEquals(0, vibrated());
        game.host.save("game-over");
        // A tap in the middle of the game-over screen, with 300 ms for the next activity to come
        // up, leads to the select menu.
        game.host.tap(427, 240).waitFor(300);
        assertEquals(SelectMenuActivity.class, game.host.showing().getClass());
        // GAME_INFO is the preferences file holding the progress; getInt defaults of -1 make a
        // missing key fail instead of passing as 0.
        SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0);
        assertEquals(0, save.getInt("LIFE", -1));
        assertEquals(2, save.getInt("TOTAL_GAMES", -1));
        assertEquals(7, save.getInt("COIN", -1));
        game.host.close();
    }

    /** Opens the cell first if it is closed, then taps it open. */
    private static void take(GameScreen game, BoardController board, int[] cell) {
        // Only a closed cell gets the extra opening tap, so an item already shown by an earlier
        // flood is tapped exactly once to take it.
        if (!board.isRevealed(cell[0], cell[1])) {
            game.tap(cell[0], cell[1]);
        }
        game.tap(cell[0], cell[1]);
    }

    @Test
    public void coinsAndHeartsAreTaken() throws Exception {
        // The test relies on stage 2's first board holding a Board.CELL_GEM coin, a Board.CELL_ICE
        // heart and a closed monster; find would return null otherwise.
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 2)).play();
        GameState player = GameManager.getPlayer();
        BoardController board = game.board(1);
        game.generate(board);
        int[] coin = GameScreen.find(board, (grid, x, y) -> grid.getCell(x, y) == Board.CELL_GEM);
        take(game, board, coin);
        assertEquals(1, player.getCoin());
        // The coin cell turns to 0 only after a delay, and 700 ms let that pass before its value
        // is read.
        game.host.waitFor(700);
        assertEquals(0, GameScreen.value(board, coin));

        // Losing a life first (3 to 2) gives the heart something to restore.
        int[] monster = GameScreen.find(board, CLOSED_MONSTER);
        game.tap(monster[0], monster[1]);
        assertEquals(2, player.getLife());
        int[] heart = GameScreen.find(board, (grid, x, y) -> grid.getCell(x, y) == Board.CELL_ICE);
        take(game, board, heart);
        assertEquals(3, player.getLife());
        assertEquals(0, GameScreen.value(board, heart));
        game.host.close();
    }

    @Test
    public void aTrapIsSetAndTakenAwayAndATrappedCellIsNotOpened() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save()).play();
        BoardController board = game.board(1);
        game.generate(board);
        // The first closed inner cell, found before the trap mode is switched on.
        int[] cell = GameScreen.find(board, (grid, x, y) -> !grid.isRevealed(x, y));
        // The trap button under the controller frame.
        game.host.tap(660, 373);
        // With the trap mode on, a tap on a closed cell sets a trap and a second tap takes it
        // away.
        game.tap(cell[0], cell[1]);
        assertTrue(board.isFlag(cell[0], cell[1]));
        game.tap(cell[0], cell[1]);
        assertFalse(board.isFlag(cell[0], cell[1]));
        // This third tap sets the trap again, so the cell stays trapped when the button switches
        // the trap mode off.
        game.tap(cell[0], cell[1]);
        game.host.tap(660, 373);
        game.tap(cell[0], cell[1]);
        assertTrue(board.isFlag(cell[0], cell[1]));
        // In normal mode a tap on the trapped cell leaves the trap in place and the cell closed.
        assertFalse(board.isRevealed(cell[0], cell[1]));
        game.host.close();
    }

    /** Opens the bag and picks the item at the panel pixel x, y. */
    private static void pick(GameScreen game, float x, float y) {
        // The tap at 660, 20 must open the bag (BAG) and the tap on the item must return to GAME,
        // so a missed button fails here rather than later.
        game.host.tap(660, 20);
        assertEquals(SceneState.BAG, game.state());
        game.host.tap(x, y);
        assertEquals(SceneState.GAME, game.state());
    }

    /** Every inner cell within r of the cell is open, or trapped when it hides a monster. */
    private static void assertOpenAround(BoardController board, int[] cell, int r) {
        // The square runs from cell - r to cell + r on both axes: r = 1 checks 3 x 3 cells and r =
        // 2 checks 5 x 5.
        for (int x = cell[0] - r; x <= cell[0] + r; x++) {
            for (int y = cell[1] - r; y <= cell[1] + r; y++) {
                // Screen cells become board cells by subtracting the board's offsets, the same
                // conversion GameScreen.value makes.
                int bx = x - board.getOffsetX();
                int by = y - board.getOffsetY();
                // Cells on the border ring or outside the board are not checked.
                if (bx > 0 && by > 0 && bx < board.getGrid().getWidth() - 1 && by < board.getGrid().getHeight() - 1) {
                    assertTrue(board.isRevealed(x, y) || board.isFlag(x, y));
                }
            }
        }
    }

    @Test
    public void aCandleOpensThreeByThreeAndATorchFiveByFive() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 5).putInt("CANDLE", 1).putInt("TORCH", 1)).play();
        GameState player = GameManager.getPlayer();
        BoardController board = game.board(1);
        game.generate(board);
        // The bag icons at 260, 140 and 380, 140 are the candle and the torch, as the counts
        // dropping to 0 confirm.
        pick(game, 260, 140);
        int[] cell = GameScreen.find(board, (grid, x, y) -> !grid.isRevealed(x, y));
        game.tap(cell[0], cell[1]);
        game.host.save("game-candle");
        // A candle opens the tapped cell and its eight neighbours, with monsters among them
        // trapped instead of opened.
        assertOpenAround(board, cell, 1);
        assertEquals(0, player.getCandle());
        pick(game, 380, 140);
        cell = GameScreen.find(board, (grid, x, y) -> !grid.isRevealed(x, y));
        game.tap(cell[0], cell[1]);
        game.host.save("game-torch");
        // A torch reaches two cells out, 25 cells in all.
        assertOpenAround(board, cell, 2);
        assertEquals(0, player.getTorch());
        game.host.close();
    }

    @Test
    public void aBombOpensItsRowAndColumnAndATornadoSpiralsOpen() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 5).putInt("BOMB", 1).putInt("TORNADO", 1)).play();
        GameState player = GameManager.getPlayer();
        BoardController board = game.board(1);
        game.generate(board);
        // The bomb is at 500, 140 in the bag, and the tornado is at 140, 260.
        pick(game, 500, 140);
        int[] cell = GameScreen.find(board, (grid, x, y) -> !grid.isRevealed(x, y));
        game.tap(cell[0], cell[1]);
        assertEquals(0, player.getBomb());
        Board grid = board.getGrid();
        // bx and by are the tapped cell in board cells, used to check its row and column in the
        // grid; px and py are the centre pixel of the screen cell, so column 3 gives (3 + 0.5) *
        // 40 = 140.
        int bx = cell[0] - board.getOffsetX();
        int by = cell[1] - board.getOffsetY();
        int px = (int) ((cell[0] + 0.5f) * GameScreen.CELL);
        int py = (int) ((cell[1] + 0.5f) * GameScreen.CELL);
        // The frame right after the tap is the reference for the countdown check.
        int mark = game.host.frame().getPixel(px, py);
        // The countdown (2 s) shows on the screen's own frames: the mark has changed while it is still there.
        game.host.waitFor(1100);
        // At 1.1 s into the 2 s countdown, the pixel at the cell centre differs from the
        // reference, which shows the screen's own frames animate the countdown, and the cell is
        // marked as a mine meanwhile.
        assertNotEquals(mark, game.host.frame().getPixel(px, py));
        assertTrue(grid.isMarkedMine(bx, by));
        game.host.save("game-bomb");
        // 1.1 + 1.8 = 2.9 s, past the countdown, so every inner cell in the bomb's row and column
        // must now be open or trapped.
        game.host.waitFor(1800);
        for (int x = 1; x < grid.getWidth() - 1; x++) {
            assertTrue(grid.isRevealed(x, by) || grid.isFlag(x, by));
        }
        for (int y = 1; y < grid.getHeight() - 1; y++) {
            assertTrue(grid.isRevealed(bx, y) || grid.isFlag(bx, y));
        }
        pick(game, 140, 260);
        // The tornado is aimed at a cell that is neither open nor trapped after the bomb.
        cell = GameScreen.find(board, (g, x, y) -> !g.isRevealed(x, y) && !g.isFlag(x, y));
        game.tap(cell[0], cell[1]);
        assertEquals(0, player.getTornado());
        // The snapshot is taken 600 ms into the spiral, and 2 s more let it finish before the
        // tapped cell is checked.
        game.host.waitFor(600);
        game.host.save("game-tornado");
        game.host.waitFor(2000);
        assertTrue(board.isRevealed(cell[0], cell[1]) || board.isFlag(cell[0], cell[1]));
        assertEquals(SceneState.GAME, game.state());
        game.host.close();
    }

    @Test
    public void aKeyIsTakenAndADoorUsesItToArmTheNextBoard() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 6)).play();
        GameState player = GameManager.getPlayer();
        BoardController first = game.board(1);
        BoardController second = game.board(2);
        // The second board stays disabled until a door on the first is opened with a key.
        assertFalse(second.isEnabled());
        game.generate(first);
        // Board.CELL_SPIKE is the key here, and taking it adds one to the key count.
        int[] key = GameScreen.find(first, (grid, x, y) -> grid.getCell(x, y) == Board.CELL_SPIKE);
        take(game, first, key);
        assertEquals(1, player.getKeyCount());
        // The door is the cell of value Board.CELL_BASE + 2; taking it spends the key and enables
        // board 2.
        int[] door = GameScreen.find(first, (grid, x, y) -> grid.getCell(x, y) == Board.CELL_BASE + 2);
        take(game, first, door);
        assertEquals(0, player.getKeyCount());
        assertTrue(second.isEnabled());
        game.generate(second);
        assertFalse(second.isUnplaced());
        game.host.save("game-door");
        game.host.close();
    }

    @Test
    public void aBlockBreaksAfterItsHits() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 4)).play();
        BoardController board = game.board(1);
        game.generate(board);
        // On stage 4 a cell of 60 or more is a block; it is opened first if closed, so that the
        // counted taps all land as hits.
        int[] block = GameScreen.find(board, (grid, x, y) -> grid.getCell(x, y) >= 60);
        if (!board.isRevealed(block[0], block[1])) {
            game.tap(block[0], block[1]);
        }
        GameScreen.clearSounds();
        // Nine hits leave the block standing, its value still 60 or more, with the first break
        // sound; the tenth breaks it, setting the cell to 0 with the second sound.
        for (int i = 0; i < 9; i++) {
            game.tap(block[0], block[1]);
        }
        assertTrue(GameScreen.value(board, block) >= 60);
        assertTrue(GameScreen.played(R.raw.block_break1));
        game.tap(block[0], block[1]);
        assertEquals(0, GameScreen.value(board, block));
        assertTrue(GameScreen.played(R.raw.block_break2));
        game.host.close();
    }

    @Test
    public void openStairsClearTheStage() throws Exception {
        GameScreen game = GameScreen.start(GameScreen.save().putInt("CLEAR_STAGE", 1)).play();
        BoardController board = game.board(1);
        game.generate(board);
        int[] stairs = GameScreen.find(board, (grid, x, y) -> grid.getCell(x, y) == Board.CELL_TRAP);
        // The Board.CELL_TRAP cell is the stairs; taking it clears the stage.
        take(game, board, stairs);
        assertEquals(SceneState.CLEAR, game.state());
        // CLEAR turns into SHOW_CLEAR by itself within 2 s, without a tap.
        game.host.waitFor(2000);
        assertEquals(SceneState.SHOW_CLEAR, game.state());
        game.host.close();
    }

    @Test
    public void afterTheLastStageTheEndingStarts() throws Exception {
        // Stage 40 with stage 40 cleared, so clearing it leads past the last stage.
        GameScreen game = GameScreen.start(GameScreen.save().putInt("STAGE", 40).putInt("CLEAR_STAGE", 40)).play();
        BoardController board = game.board(1);
        game.generate(board);
        int[] stairs = GameScreen.find(board, (grid, x, y) -> grid.getCell(x, y) == Board.CELL_TRAP);
        take(game, board, stairs);
        assertEquals(SceneState.CLEAR, game.state());
        game.host.waitFor(1500);
        // The result, the bonus (max life grows), the next stage.
        game.host.tap(427, 240);
        game.host.tap(427, 240);
        assertEquals(SceneState.NEXT_WAIT, game.state());
        // The tap from NEXT_WAIT, with 700 ms for the switch, starts the ending instead of another
        // stage, and the stored STAGE has advanced from 40 to 41.
        game.host.tap(427, 240).waitFor(700);
        assertEquals(EndingActivity.class, game.host.showing().getClass());
        assertEquals(41, RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0).getInt("STAGE", 0));
        game.host.close();
    }
}
