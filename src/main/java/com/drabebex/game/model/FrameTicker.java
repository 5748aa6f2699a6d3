/*
 * Animates a coin sprite for observers. start creates a single-thread scheduler that runs TickTask
 * every 300 ms. Each tick changes frameIndex and toggled and notifies observers, until the task
 * calls stop after more than 5400 ms. stop shuts the scheduler down and sends one final
 * notification. drawFrame reads frameIndex on the caller's thread and draws the matching bitmap
 * from one of two six-frame sets. toggled, frameIndex, ticks and startTime are package-private
 * because TickTask writes them directly.
 */
package com.drabebex.game.model;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;

import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FrameTicker extends Observable {

    boolean toggled;

    private float x;

    private float y;

    private int spriteSet;

    /**
     * Stays in 0 to 5 under TickTask: 0 to 4 cycle for the first 14 ticks, after which 5 and 0
     * alternate.
     */
    int frameIndex;

    /**
     * Null until start, which is why stop checks it before shutting down.
     */
    private ScheduledExecutorService scheduler = null;

    private boolean paused = false;

    private boolean running = false;

    private boolean stopped = false;

    /**
     * start does not reset this, so a ticker started a second time keeps counting from where it
     * stopped.
     */
    int ticks = 0;

    long startTime;

    /**
     * stage only chooses between the two coin sprite sets, split at 31.
     */
    public FrameTicker(int stage, float x, float y) {
        this.x = x;
        this.y = y;
        this.spriteSet = stage;
    }

    // Re-declared so that TickTask in this package can mark a change.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final void start() {
        this.running = true;
        this.toggled = true;
        this.frameIndex = 0;
        // A new executor is created on each start.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        startTime = System.currentTimeMillis();
        // The first tick runs 300 ms after start and later ticks follow at 300 ms steps from
        // there, so the time check in TickTask triggers stop around the 18th or 19th tick.
        this.scheduler.scheduleAtFixedRate(new TickTask(this), 300,
                300, TimeUnit.MILLISECONDS);
    }

    public final void stop() {
        this.paused = false;
        this.stopped = true;
        this.toggled = false;
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // running makes the final notification happen once, even when TickTask and a caller both
        // call stop.
        if (this.running) {
            setChanged();
            notifyObservers();
            this.running = false;
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Only sets the flag read by isPaused; TickTask keeps ticking.
     */
    public final void pause() {
        this.paused = true;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void drawFrame(Canvas canvas, BitmapCache cache,
            float scaleFactor, int xoff, int yoff) {
        if (spriteSet >= 31) {
            // A frameIndex outside 0 to 5 draws nothing. The position is (x + xoff) * scaleFactor;
            // for example x 10, xoff 2 and scale 1.5 give 18.
            switch (frameIndex) {
            case 0:
                canvas.drawBitmap(cache.getCoinRoboBitmap(), (x + xoff)
                        * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 1:
                canvas.drawBitmap(cache.getCoinRobo2Bitmap(), (x + xoff)
                        * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 2:
                canvas.drawBitmap(cache.getCoinRobo3Bitmap(), (x + xoff)
                        * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 3:
                canvas.drawBitmap(cache.getCoinRobo4Bitmap(), (x + xoff)
                        * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 4:
                canvas.drawBitmap(cache.getCoinRobo5Bitmap(), (x + xoff)
                        * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 5:
                canvas.drawBitmap(cache.getCoinRobo6Bitmap(), (x + xoff)
                        * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            }
        } else {
            switch (frameIndex) {
            case 0:
                canvas.drawBitmap(cache.getCoinBitmap(),
                        (x + xoff) * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 1:
                canvas.drawBitmap(cache.getCoin2Bitmap(),
                        (x + xoff) * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 2:
                canvas.drawBitmap(cache.getCoin3Bitmap(),
                        (x + xoff) * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 3:
                canvas.drawBitmap(cache.getCoin4Bitmap(),
                        (x + xoff) * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 4:
                canvas.drawBitmap(cache.getCoin5Bitmap(),
                        (x + xoff) * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            case 5:
                canvas.drawBitmap(cache.getCoin6Bitmap(),
                        (x + xoff) * scaleFactor, (y + yoff) * scaleFactor, null);
                break;
            }
        }
    }
}
