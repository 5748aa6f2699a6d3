/*
 * Runs on the FrameTicker scheduler every 300 ms and writes the ticker's package-private state
 * directly. For the first 14 ticks frames 0 to 4 cycle and toggled flips; after that frameIndex
 * alternates between 5 and 0. Each tick notifies observers until more than 5400 ms have passed,
 * when it calls stop instead.
 */
package com.drabebex.game.model;

final class TickTask implements Runnable {
    
    final FrameTicker ticker;

    TickTask(FrameTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        this.ticker.ticks++;
        if (this.ticker.ticks >= 15) {
            if (this.ticker.frameIndex != 5) {
                this.ticker.frameIndex = 5;
            } else {
                this.ticker.frameIndex = 0;
            }
        } else {
            this.ticker.frameIndex = this.ticker.frameIndex + 1;
            if (this.ticker.frameIndex > 4) {
                this.ticker.frameIndex = 0;
            }
            if (this.ticker.toggled) {
                this.ticker.toggled = false;
            } else {
                this.ticker.toggled = true;
            }
        }
        if (System.currentTimeMillis() - this.ticker.startTime > 5400) {
            this.ticker.stop();
        } else {
            this.ticker.setChanged();
            this.ticker.notifyObservers();
        }
    }
}
