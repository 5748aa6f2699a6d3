/*
 * Runs a TickTask over one FrameTicker eighteen times and records the frame index after each run.
 * The first fourteen runs cycle 1, 2, 3, 4, 0, and from the fifteenth the index alternates between
 * 5 and 0.
 */
package com.drabebex.game.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelPartsTest {
    @Test
    public void aCoinPastFifteenTicksFlipsBetweenFramesFiveAndZero() {
        FrameTicker ticker = new FrameTicker(1, 0, 0);
        ticker.startTime = System.currentTimeMillis();
        TickTask tick = new TickTask(ticker);
        int[] frames = new int[18];
        for (int i = 0; i < frames.length; i++) {
            tick.run();
            frames[i] = ticker.frameIndex;
        }
        assertEquals("[1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 5, 0, 5, 0]", java.util.Arrays.toString(frames));
    }
}
