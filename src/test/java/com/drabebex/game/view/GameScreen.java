/*
 * Drives MonstersweeperActivity for the game tests. start loads a prepared save into the player
 * and launches the activity in a Host, and play taps through START. The remaining methods read
 * MinesweeperView's private state, HUD, stage manager and boards by reflection, or tap screen
 * cells. Screen cells and board cells differ by each BoardController's offsets: find and Kind work
 * in board cells and hand back screen cells, which tap and value take. played and clearSounds use
 * the Robolectric shadow of SoundManager's static SoundPool, so clearSounds must come before the
 * taps being checked.
 */
package com.drabebex.game.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.ViewGroup;

import com.drabebex.game.activity.MonstersweeperActivity;
import com.drabebex.game.catalog.SceneState;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.host.Host;
import com.drabebex.game.sprite.Board;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.GameHud;
import com.drabebex.game.sprite.StageManager;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * The game screen (MonstersweeperActivity) under the host, for the game tests: started on a save,
 * its boards read through the view's objects, its cells and buttons tapped. Cells are screen cells
 * (40 px at 854x480), as the view and BoardController count them.
 */
final class GameScreen {
    /** One board cell in pixels. */
    static final float CELL = 40;

    /**
     * The Robolectric host that runs the activity; tests tap, wait, read frames and close through
     * it.
     */
    final Host host;

    private GameScreen(Host host) {
        this.host = host;
    }

    /** An empty save, as SavedGame.fresh gives it; put the entries a test needs and hand it to start. */
    static SharedPreferences.Editor save() {
        return SavedGame.fresh().edit();
    }

    /** Loads the save into the player as the title does, starts the game screen and lets it reach START. */
    static GameScreen start(SharedPreferences.Editor save) {
        SavedGame.load(save);
        // 300 ms let the activity come up and draw before the test's first tap.
        return new GameScreen(Host.start(new Intent(RuntimeEnvironment.getApplication(), MonstersweeperActivity.class)).waitFor(300));
    }

    /** Steps through the start (the minister's talk on a new game) until play. */
    GameScreen play() {
        // At most six taps, the number the new-game talk needs; a screen already past START gets
        // none.
        for (int i = 0; i < 6 && state() == SceneState.START; i++) {
            host.tap(427, 240);
        }
        return this;
    }

    MinesweeperView view() {
        // The view is the first child of the activity's content frame, and state, hud and
        // stageManager are read from it.
        return (MinesweeperView) ((ViewGroup) host.showing().findViewById(android.R.id.content)).getChildAt(0);
    }

    SceneState state() {
        // Read afresh on each call, so it reflects the latest tap.
        return (SceneState) field("state");
    }

    GameHud hud() {
        return (GameHud) field("hud");
    }

    StageManager stages() {
        return (StageManager) field("stageManager");
    }

    /** The board under a screen cell, or null. */
    BoardController board(int cx, int cy) {
        return stages().getBoardAt(cx, cy);
    }

    /** The board with this id (sweeperEnd's first number). */
    BoardController board(int id) {
        // 22 x 12 screen cells of 40 px cover 880 x 480, the whole 854 x 480 screen; the first
        // board met with the id wins, and null is returned if none has it.
        for (int cx = 0; cx < 22; cx++) {
            for (int cy = 0; cy < 12; cy++) {
                BoardController b = board(cx, cy);
                if (b != null && b.getLevelId() == id) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Taps the screen cell cx, cy. */
    GameScreen tap(int cx, int cy) {
        // Taps the cell centre, so cell 3, 2 is the pixel 140, 100.
        host.tap((cx + 0.5f) * CELL, (cy + 0.5f) * CELL);
        return this;
    }

    /** The first tap on a board: on its first inner cell without an item, so the board is generated around it. Returns that cell. */
    int[] generate(BoardController b) {
        // A board with no cell of value 0 makes find return null and this line throw.
        int[] cell = find(b, (grid, x, y) -> grid.getCell(x, y) == 0);
        tap(cell[0], cell[1]);
        return cell;
    }

    /** The value of a screen cell in b's Board (Board's cell codes). */
    static int value(BoardController b, int[] cell) {
        // The screen cell minus the board's offset gives the board cell.
        return b.getGrid().getCell(cell[0] - b.getOffsetX(), cell[1] - b.getOffsetY());
    }

    /** Whether SoundManager played the sound effect (R.raw id) since the last clearSounds. */
    static boolean played(int raw) {
        return shadowOf(soundPool()).wasResourcePlayed(raw);
    }

    static void clearSounds() {
        shadowOf(soundPool()).clearPlayed();
    }

    private static SoundPool soundPool() {
        try {
            Field f = SoundManager.class.getDeclaredField("soundPool");
            f.setAccessible(true);
            // get(null) reads the field as static; a missing or renamed field surfaces as
            // IllegalStateException.
            return (SoundPool) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a cell must be, asked in board cells of the board's Board. */
    interface Kind {
        boolean is(Board grid, int x, int y);
    }

    /** The screen cell {cx, cy} of the first inner cell of the board that is of the kind, or null. */
    static int[] find(BoardController b, Kind kind) {
        Board grid = b.getGrid();
        // Row by row from the top left, skipping the border ring, so the same board state always
        // yields the same cell.
        for (int y = 1; y < grid.getHeight() - 1; y++) {
            for (int x = 1; x < grid.getWidth() - 1; x++) {
                if (kind.is(grid, x, y)) {
                    // Board cells plus the offsets give screen cells, ready for tap.
                    return new int[] {x + b.getOffsetX(), y + b.getOffsetY()};
                }
            }
        }
        return null;
    }

    private Object field(String name) {
        try {
            Field f = MinesweeperView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(view());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
