/*
 * Stands in for an Android surface backed by a bitmap. create and destroy make and drop the buffer
 * and run the registered callbacks. lockCanvas hands out a canvas over the buffer and holds a lock
 * until unlockCanvasAndPost copies the buffer into the posted frame. Host calls create and destroy
 * on the main thread while the screens' draw threads lock and post, so the buffer is swapped only
 * under the lock.
 */
package com.drabebex.game.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A surface holder over a bitmap. As on Android, lockCanvas gives null while the surface does not
 * exist, and one thread at a time holds the canvas until it posts it.
 */
public final class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
    /**
     * It is a ReentrantLock rather than synchronized because it is taken in lockCanvas and
     * released in unlockCanvasAndPost, and the same thread must do both.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private Bitmap buffer;
    private Bitmap posted;

    /** Creates the surface and calls surfaceCreated and surfaceChanged, as Android does when a screen shows. */
    void create(int width, int height) {
        lock.lock();
        try {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A SurfaceView's surface is opaque, and black until drawn on.
            buffer.eraseColor(Color.BLACK);
        } finally {
            lock.unlock();
        }
        // Callbacks run outside the lock, since a callback may start a thread that locks the
        // canvas.
        for (SurfaceHolder.Callback callback : getCallbacks()) {
            callback.surfaceCreated(this);
        }
        for (SurfaceHolder.Callback callback : getCallbacks()) {
            callback.surfaceChanged(this, getRequestedFormat(), width, height);
        }
    }

    /** Calls surfaceDestroyed and then takes the surface away, as Android does when a screen hides. */
    void destroy() {
        for (SurfaceHolder.Callback callback : getCallbacks()) {
            callback.surfaceDestroyed(this);
        }
        // Waits for a thread holding the canvas to post before the buffer goes; after this,
        // lockCanvas returns null.
        lock.lock();
        buffer = null;
        lock.unlock();
    }

    @Override
    public Canvas lockCanvas() {
        lock.lock();
        // On null the lock is released at once, so the caller must not post.
        if (buffer == null) {
            lock.unlock();
            return null;
        }
        return new Canvas(buffer);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        synchronized (this) {
            // The posted frame is an immutable copy, so later drawing cannot change a frame
            // already handed out by posted().
            posted = buffer.copy(Bitmap.Config.ARGB_8888, false);
        }
        lock.unlock();
    }

    /** The last frame posted, or null before the first. */
    synchronized Bitmap posted() {
        return posted;
    }
}
