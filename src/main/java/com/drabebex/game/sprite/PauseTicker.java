/*
 * Each run flips the owner's paused flag, so under the 600 ms schedule set in MonsterManager.start
 * it alternates between true and false on every tick.
 */
package com.drabebex.game.sprite;

final class PauseTicker implements Runnable {

    final MonsterManager owner;
    
    PauseTicker(final MonsterManager owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.paused) {
            this.owner.paused = false;
        } else {
            this.owner.paused = true;
        }
    }

}
