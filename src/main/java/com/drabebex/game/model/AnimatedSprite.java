/*
 * Base for two-frame sprites: subclasses pick frameA or frameB by frameToggle. start schedules a
 * FrameToggleTask on a new single-thread executor every 600 ms, with the first run after 600 ms.
 * pause and stop both shut the executor down and clear frameToggle. stop also sets stopped, which
 * turns every later start or restart into a no-op.
 */
package com.drabebex.game.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//*** アニメション・スプライト基底クラス ***//

public class AnimatedSprite {
	protected float posX, posY;	
	protected boolean frameToggle;
	protected long startTime;
	protected Bitmap frameA, frameB;
	protected BitmapCache cache;
	protected ScheduledExecutorService timer = null;
	protected boolean running = false;
	private boolean stopped = false;
	protected ArrayList texts = new ArrayList();
	
	public AnimatedSprite(BitmapCache cache) {
		this.cache = cache;
	}
	
	public final void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}
	
	public void draw(Canvas g, float scale, int x, int y) {
		// implement sub class
	}
	public final void addText(String text) {
		texts.add(text);
	}
	
	public final void setFrameToggle(boolean flag) {
		frameToggle = flag;
	}
	
	/**
	 * running stays true after pause, so start alone cannot resume; restart clears the flag and
	 * starts again, unless stop was called.
	 */
	public final void restart() {
		if (running) {
			running = false;
			start();
		}
	}
	
	public final void start() {
		if (!running) {			
			if (!stopped) {
				this.timer = Executors.newSingleThreadScheduledExecutor();
				startTime = System.currentTimeMillis();
				running = true;
				stopped = false;
				timer.scheduleAtFixedRate(new FrameToggleTask(this),
						600, 600, TimeUnit.MILLISECONDS);
			}
		}
	}
	
	public final void stop() {
		Log.d("Person","stop");
		frameToggle = false;
		stopped = true;
		if (this.timer != null) {
			this.timer.shutdown();
			this.timer = null;
		}
	}
	
	public final void pause() {
		Log.d("Person","pause");
		frameToggle = false;
		if (this.timer != null) {
			this.timer.shutdown();
			this.timer = null;
		}
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	public final ArrayList getTexts() {
		return texts;
	}
	
	public final boolean getFrameToggle() {
		return frameToggle;
	}
	
	/**
	 * texts becomes null here, so a later addText throws NullPointerException.
	 */
	public final void release() {
		if (frameA != null) {
			frameA.recycle();
			frameA = null;
		}
		if (frameB != null) {
			frameB.recycle();
			frameB = null;
		}
		if (texts != null) {
			texts.clear();
			texts = null;
		}
	}
	
}
