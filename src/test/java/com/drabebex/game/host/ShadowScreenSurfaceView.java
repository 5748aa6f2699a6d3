/*
 * Makes every SurfaceView under Robolectric return its own ScreenHolder, which Host casts to when
 * it shows, hides or reads a screen.
 */
package com.drabebex.game.host;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Gives every SurfaceView a {@link ScreenHolder}, so screens draw on a bitmap.
 */
@Implements(SurfaceView.class)
public class ShadowScreenSurfaceView extends ShadowSurfaceView {
    /**
     * The same holder is returned on every call, so the callbacks added to it are the ones create
     * and destroy run.
     */
    private final ScreenHolder holder = new ScreenHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
