/*
 * Keeps one shared player state, created lazily by getPlayer, and rolls a wana catch against an
 * enemy. rollWanaChance reads the static field directly, so getPlayer must run before it.
 */
package com.drabebex.game.sprite;

import android.util.Log;

import com.drabebex.game.model.Creature;
import com.drabebex.game.model.GameState;

import java.util.Random;

public final class GameManager {

	/** player state. */
	static GameState player;
	
	/**
	 * @return the GameState
	 */
	public static GameState getPlayer() {
		if (player == null) {
			player = new GameState();
		}
		return player;
	}

	/**
	 * @param enemy enemy
	 * @return boolean
	 */
	public static boolean rollWanaChance(final Creature enemy) {
		float playerPercent = 0;
		if (player.getWanaLevel() == GameState.LEVEL_FOUR) {
			playerPercent = 90f;			
		} else if (player.getWanaLevel() == GameState.LEVEL_THREE) {
			playerPercent = 70f;					
		} else if (player.getWanaLevel() == GameState.LEVEL_TWO) {
			playerPercent = 50f;			
		} else {
			playerPercent = 30f;
		}
		// A new generator on every call.
		Random wanaRandom = new Random();
		// Drop points scale the level percentage. For example, 80 points at level three gives 0.8
		// × 70 = 56, so rolls 0 to 55 succeed: 56 chances in 100.
		float wanaPercent = (enemy.getDrop().getPoints() / 100f) * playerPercent;
		int roll = wanaRandom.nextInt(100);
		boolean caught = (roll < wanaPercent);
		Log.d("GameManager", "wanaPercent=" + wanaPercent + " randam=" + roll);
		return caught;
	}
}
