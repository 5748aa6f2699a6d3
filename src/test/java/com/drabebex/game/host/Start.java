/*
 * Scripts a run of the game. It starts Host at MainActivity, parses each whitespace-separated step
 * into a tap or a wait and carries it out through Host, then reads the showing activity and saves
 * its frame. It closes the host when the steps run out.
 */
package com.drabebex.game.host;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the game from MainActivity through the steps in -Dsteps: "tap:X,Y" taps at X,Y in screen
 * pixels and "wait:MS" lets MS milliseconds pass. After each step it prints the activity showing
 * and saves that screen's last frame as target/start/step-N.png. Named so that a plain mvn test
 * does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Host host = Host.start();
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        // An unset or blank property gives one empty step, which ends the loop at once; after trim
        // and split, no later step can be empty.
        for (int n = 1; n <= steps.length && !steps[n - 1].isEmpty(); n++) {
            String step = steps[n - 1];
            // Takes everything after the first colon, split on commas, so "tap:120,40" gives 120
            // and 40. A step without a colon keeps its whole text and fails below.
            String[] args = step.substring(step.indexOf(':') + 1).split(",");
            if (step.startsWith("tap:")) {
                host.tap(Float.parseFloat(args[0]), Float.parseFloat(args[1]));
            } else if (step.startsWith("wait:")) {
                host.waitFor(Long.parseLong(args[0]));
            } else {
                throw new IllegalArgumentException("not a step: " + step);
            }
            Activity showing = host.showing();
            // Null when the screen has posted no frame, which prints as no frame.
            File frame = host.save("start/step-" + n);
            System.out.println(n + " " + step + "  " + (showing == null ? "none" : showing.getClass().getSimpleName())
                    + "  " + (frame == null ? "no frame" : frame.getPath()));
        }
        host.close();
    }
}
