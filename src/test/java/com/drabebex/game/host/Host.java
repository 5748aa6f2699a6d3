/*
 * Drives the app's activities by hand over Robolectric. A stack of ActivityControllers is kept in
 * task order, and every start, finish, pause and resume goes through launch, remove and follow.
 * Each public step ends with follow, which idles the main looper, launches the intents activities
 * started and removes finished ones until the stack settles. ScreenHolder surfaces are made and
 * taken away as activities come and go, so a screen's draw thread has a surface only while its
 * activity is on top. Real time passes in small slices, so background threads run while the paused
 * main looper is moved on alongside them.
 */
package com.drabebex.game.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.drabebex.game.R;
import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.service.AudioService;
import com.drabebex.game.service.IAudioService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does Android's part for the game under Robolectric: starts activities, shows their surfaces,
 * binds the audio service, delivers taps and runs the main looper while the screens' threads draw.
 * A test using it needs {@code @Config(qualifiers = Host.QUALIFIERS, shadows = ShadowScreenSurfaceView.class)}
 * and {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}.
 */
public final class Host {
    /** An 854x480 landscape screen. */
    public static final String QUALIFIERS = "w854dp-h480dp-land-mdpi";
    /** Real time that a tap is given before the screen is read. */
    private static final long TAP_MS = 300;
    /** Real time between two runs of the main looper while waiting. */
    private static final long SLICE_MS = 50;

    private final Application application = RuntimeEnvironment.getApplication();
    /** The activities of the task, the showing one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final AudioService audioService;
    /** An exception that no thread of the app caught; on Android it ends the app. */
    private volatile Throwable crash;

    private Host() {
        // The ending movie plays for one second; the music, which loops, for ten minutes, as
        // Robolectric's player slows the main looper down more with every loop.
        DataSource ending = DataSource.toDataSource("android.resource://" + application.getPackageName() + "/" + R.raw.ending);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(
                dataSource.equals(ending) ? 1000 : 600000, 0));
        // Replaces the default handler for the whole JVM; waitFor turns a recorded crash into a
        // test failure.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        // There is one service instance per Host. Every bindService for AudioService gets this
        // instance's binder, so audioService() returns the same player and track list the screens
        // use.
        audioService = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class),
                audioService.onBind(new Intent(IAudioService.class.getName())));
    }

    /** Starts the game at MainActivity, as the launcher does. */
    public static Host start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the game at the activity the intent names. */
    public static Host start(Intent intent) {
        Host host = new Host();
        host.launch(intent);
        host.follow();
        return host;
    }

    /** A tap at x, y in screen pixels, then a little real time for the screen to draw. */
    public Host tap(float x, float y) {
        // Both events share down as their down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        follow();
        return waitFor(TAP_MS);
    }

    /** Lets ms of real time pass while the main looper runs and started activities are followed. */
    public Host waitFor(long ms) {
        // Each slice sleeps real time so that draw threads move on, then advances the main
        // looper's clock by the same amount; 120 ms runs as 50, 50 and 20.
        for (long left = ms; left > 0; left -= SLICE_MS) {
            long slice = Math.min(left, SLICE_MS);
            try {
                Thread.sleep(slice);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(slice, TimeUnit.MILLISECONDS);
            follow();
            // A crash is reported after the slice it happened in, with the app's exception as the
            // cause.
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
        }
        return this;
    }

    /** The app goes to the background for ms of real time and comes back: the showing screen's surface goes and is made again. */
    public Host leaveFor(long ms) {
        // The surface goes between pause and stop and comes back only after resume, so the showing
        // screen has no surface while it is paused or stopped.
        top().pause();
        hide(top());
        top().stop();
        waitFor(ms);
        top().restart().resume();
        show(top());
        follow();
        return this;
    }

    /** How many threads are running the run method of the class, such as a screen's draw loop. */
    public static long running(Class<? extends Runnable> type) {
        // Counts every live thread of the JVM that has a frame of type's run method anywhere on
        // its stack, matched by class name.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(type.getName()) && frame.getMethodName().equals("run"))).count();
    }

    /** The activity showing, or null once the task is empty. */
    public Activity showing() {
        return stack.isEmpty() ? null : top().get();
    }

    /** The last frame the showing screen posted, or null if it posted none. */
    public Bitmap frame() {
        SurfaceView view = stack.isEmpty() ? null : surfaceView(top().get().getWindow().getDecorView());
        // The cast relies on ShadowScreenSurfaceView being among the test's shadows; without it
        // getHolder returns another holder type and this throws.
        return view == null ? null : ((ScreenHolder) view.getHolder()).posted();
    }

    /** Saves the last frame the showing screen posted as target/name.png and returns the file, or null if there is none. */
    public File save(String name) throws IOException {
        Bitmap frame = frame();
        if (frame == null) {
            return null;
        }
        // The path is relative to the working directory; mkdirs also makes any subfolder given in
        // name, such as start/.
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Takes the task away, as when the app is closed: the screens' surfaces go and every activity is destroyed. */
    public void close() {
        // Only the top is paused, hidden and stopped, since launch already stopped the ones below
        // when they were covered.
        if (!stack.isEmpty()) {
            top().pause();
            hide(top());
            top().stop();
        }
        // Destroys from the top down until the stack is empty, so showing returns null afterwards.
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).destroy();
        }
    }

    /** The audio service that every activity binds. */
    public AudioService audioService() {
        return audioService;
    }

    private void touch(MotionEvent event) {
        // Needs an activity showing; the event is recycled afterwards because obtain took it from
        // the shared pool.
        showing().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Starts what the activities asked for and takes away those that finished, until nothing changes. */
    private void follow() {
        // Repeats because starting or finishing one activity can make another start or finish; it
        // stops after a pass with no change.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null; ) {
                // An intent for another app (a web page) is left to that app.
                if (intent.getComponent() != null) {
                    launch(intent);
                    changed = true;
                }
            }
            // At most one finished activity is removed per pass, because removal shifts the
            // indexes and resumes the one beneath, and the next pass idles the looper first. If
            // the top finishes and starts another, the new one is launched over it. The finished
            // one, now below the top, is then destroyed without bringing anything back.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    remove(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            // Only intents with a component reach here, and the class is loaded from its name.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
        if (below != null) {
            // The old top is paused before the new one is created and is stopped only after the
            // new one shows, as Android orders it.
            below.pause();
        }
        // CLEAR_TOP in the standard launch mode finishes the existing instance and all above it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // If the old top is among the cleared ones, it is hidden and stopped before destroy
            // and then forgotten, so it is not stopped a second time below.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i) {
                        ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
                        if (gone == below) {
                            hide(gone);
                            gone.stop();
                            below = null;
                        }
                        gone.destroy();
                    }
                    break;
                }
            }
        }
        // setup takes the new activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        stack.add(started);
        show(started);
        if (below != null) {
            hide(below);
            below.stop();
        }
    }

    /** Takes away the finished activity at i; when it was showing, the one beneath comes back. */
    private void remove(int i) {
        // An activity below the top is not showing, so destroying it is enough.
        ActivityController<? extends Activity> gone = stack.remove(i);
        if (i < stack.size()) {
            gone.destroy();
            return;
        }
        // The finished top pauses and the one beneath resumes and gets its surface; only then is
        // the finished one hidden, stopped and destroyed.
        gone.pause();
        if (!stack.isEmpty()) {
            top().restart().resume();
            show(top());
        }
        hide(gone);
        gone.stop().destroy();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void show(ActivityController<? extends Activity> controller) {
        SurfaceView view = surfaceView(controller.get().getWindow().getDecorView());
        if (view != null) {
            // The surface takes the screen's pixel size, which is 854 by 480 under QUALIFIERS at
            // mdpi.
            DisplayMetrics screen = controller.get().getResources().getDisplayMetrics();
            ((ScreenHolder) view.getHolder()).create(screen.widthPixels, screen.heightPixels);
        }
    }

    private void hide(ActivityController<? extends Activity> controller) {
        SurfaceView view = surfaceView(controller.get().getWindow().getDecorView());
        if (view != null) {
            ((ScreenHolder) view.getHolder()).destroy();
        }
    }

    private static SurfaceView surfaceView(View view) {
        // Searches depth first in child order and returns the first SurfaceView found, or null if
        // the screen has none.
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surfaceView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
