/*
 * Sets up and loads saves in the shared "GAME_INFO" preferences. fresh() builds the card catalog
 * and empties the player, a test adds entries through the returned preferences' editor, and load()
 * commits them and loads them into the player. fresh() must come first, since name() reads the
 * catalog it builds.
 */
package com.drabebex.game.view;

import android.app.Application;
import android.content.SharedPreferences;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.model.Creature;
import com.drabebex.game.sprite.GameManager;

import org.robolectric.RuntimeEnvironment;

/**
 * A save written as GameState writes it ("GAME_INFO"; a caught card under its name, name + "STAGE"
 * and name + "NEW"), then loaded as the title loads it at start, for tests that start past the title.
 */
final class SavedGame {
    private SavedGame() {
    }

    /** An empty save, the shared player emptied with it (it outlives a test) and the title's intro passed. */
    static SharedPreferences fresh() {
        Application app = RuntimeEnvironment.getApplication();
        // Built for its effect on the static catalog that name() reads; the instance itself is not
        // kept.
        new CardCatalog(app.getResources(), 854, 480);
        SharedPreferences save = app.getSharedPreferences("GAME_INFO", 0);
        GameManager.getPlayer().reloadPreferences(save);
        BitmapCache.markReady();
        return save;
    }

    /** Commits the entries and loads the save into the player. */
    static void load(SharedPreferences.Editor entries) {
        // commit() writes at once, so the load below and the test's later reads of the save see
        // the entries.
        entries.commit();
        GameManager.getPlayer().loadPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("GAME_INFO", 0));
    }

    /** The name a card is saved under. */
    static String name(int card) {
        return ((Creature) CardCatalog.cards.get(card)).getName();
    }
}
