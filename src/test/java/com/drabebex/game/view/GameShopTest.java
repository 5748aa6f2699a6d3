/*
 * Tests the shops and the traveller met on the first board of a stage. visit generates the board,
 * finds the cell with the person's value, and taps it open and then once more to meet them. That
 * puts the screen into the shop or traveller scene, with its LevelScreen on board 1. The shop's
 * buttons are found by scanning screen points against the screen's own hit tests rather than at
 * fixed pixels. buy chains the three taps that choose an item, page to the question and confirm.
 */
package com.drabebex.game.view;

import static org.junit.Assert.assertEquals;

import com.drabebex.game.catalog.SceneState;
import com.drabebex.game.host.Host;
import com.drabebex.game.host.ShadowScreenSurfaceView;
import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.AbstractSkill;
import com.drabebex.game.sprite.Board;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.GameManager;
import com.drabebex.game.sprite.LevelScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameShopTest {
    private interface Hit {
        boolean at(float x, float y);
    }

    /** A point of the screen where the hit test holds. */
    private static float[] point(Hit hit) {
        // A 10 px grid from 5, 5 across the 854 x 480 screen, row by row: the first points tried
        // are 5, 5 and then 15, 5. An area smaller than the step can be missed, which ends in
        // AssertionError.
        for (float y = 5; y < 480; y += 10) {
            for (float x = 5; x < 854; x += 10) {
                if (hit.at(x, y)) {
                    return new float[] {x, y};
                }
            }
        }
        throw new AssertionError("no such point");
    }

    private static void tap(GameScreen game, Hit hit) {
        float[] p = point(hit);
        game.host.tap(p[0], p[1]);
    }

    /** Starts the stage, generates its board and visits the person (shopkeeper 40 or traveller 41) on it. */
    private static GameScreen visit(GameScreen game, int person) {
        BoardController b = game.play().board(1);
        game.generate(b);
        int[] cell = GameScreen.find(b, (g, x, y) -> g.getCell(x, y) == person);
        // An already open cell is tapped once only, to meet the person.
        if (!b.isRevealed(cell[0], cell[1])) {
            game.tap(cell[0], cell[1]);
        }
        return game.tap(cell[0], cell[1]);
    }

    /** Chooses an item (an icon of the shop), pages to the question and answers yes. */
    private static void buy(GameScreen game, Hit item) {
        // While the shop scene is showing, the screen on board 1 is the shop.
        AbstractSkill shop = (AbstractSkill) game.board(1).getScreen();
        tap(game, item);
        // A point inside the box but on neither yes nor no turns the page to the question.
        tap(game, (x, y) -> shop.isInside(x, y) && !shop.hitsYes(x, y) && !shop.hitsNo(x, y));
        tap(game, shop::hitsYes);
    }

    @Test
    public void shopsSellTheirItemsForCoinsAndRefuseWhenCoinsAreShort() throws Exception {
        GameState player = GameManager.getPlayer();
        // Shop A (WanadouSkill): 3 shields for 200; the bronze trap (500) is refused with 50 left.
        GameScreen game = visit(GameScreen.start(GameScreen.save().putInt("STAGE", 3).putInt("COIN", 250)), Board.CELL_KEY);
        assertEquals(SceneState.DOUGUYA, game.state());
        AbstractSkill a = (AbstractSkill) game.board(1).getScreen();
        game.host.save("shop-a");
        buy(game, a::touchesDefense);
        // The attack item is refused, because 250 - 200 = 50 is short of 500, so the level and the
        // coins stay.
        buy(game, a::touchesAttack);
        assertEquals(3, player.getShield());
        assertEquals(GameState.LEVEL_ONE, player.getWanaLevel());
        assertEquals(50, player.getCoin());
        // The last page of the reply, then a tap on the box leaves the shop.
        tap(game, (x, y) -> a.isInside(x, y) && !a.hitsYes(x, y) && !a.hitsNo(x, y));
        tap(game, (x, y) -> a.isInside(x, y) && !a.hitsYes(x, y) && !a.hitsNo(x, y));
        assertEquals(SceneState.GAME, game.state());
        game.host.close();

        // Shop B (WanaginSkill): the silver trap for 1000, a bomb for 40.
        game = visit(GameScreen.start(GameScreen.save().putInt("STAGE", 12).putInt("COIN", 1040)), Board.CELL_KEY);
        AbstractSkill b = (AbstractSkill) game.board(1).getScreen();
        buy(game, b::touchesAttack);
        buy(game, b::touchesDefense);
        assertEquals(GameState.LEVEL_THREE, player.getWanaLevel());
        assertEquals(1, player.getBomb());
        assertEquals(0, player.getCoin());
        game.host.close();

        // Shop S (WanakinSkill): the gold trap for 2000, then a candle for 10.
        game = visit(GameScreen.start(GameScreen.save().putInt("STAGE", 26).putInt("COIN", 2010)), Board.CELL_KEY);
        AbstractSkill s = (AbstractSkill) game.board(1).getScreen();
        buy(game, s::touchesAttack);
        buy(game, s::touchesSpecial);
        assertEquals(GameState.LEVEL_FOUR, player.getWanaLevel());
        assertEquals(1, player.getCandle());
        assertEquals(0, player.getCoin());
        game.host.close();
    }

    @Test
    public void aTravellerTalksAndGivesItsPresentOnce() throws Exception {
        GameState player = GameManager.getPlayer();
        // Stage 15 puts the traveller on the first board, and visit finds it by Board.CELL_CROWN.
        GameScreen game = visit(GameScreen.start(GameScreen.save().putInt("STAGE", 15)), Board.CELL_CROWN);
        assertEquals(SceneState.TABIBITO, game.state());
        game.host.save("traveller");
        LevelScreen traveller = game.board(1).getScreen();
        // Any point inside the traveller's box ends the talk and hands over the present, checked
        // as 100 coins.
        tap(game, traveller::isInside);
        assertEquals(SceneState.GAME, game.state());
        assertEquals(100, player.getCoin());

        int[] cell = GameScreen.find(game.board(1), (g, x, y) -> g.getCell(x, y) == Board.CELL_CROWN);
        // The cell is already open, so one tap meets the traveller again.
        game.tap(cell[0], cell[1]);
        assertEquals(SceneState.TABIBITO, game.state());
        tap(game, traveller::isInside);
        assertEquals(SceneState.GAME, game.state());
        // The coins stay at 100 because the second talk gives nothing.
        assertEquals(100, player.getCoin());
        game.host.close();
    }
}
