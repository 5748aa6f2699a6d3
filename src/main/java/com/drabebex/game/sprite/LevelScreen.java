/*
 * Wraps a SkillController and an optional AnimatedSprite for a level's message screen. The
 * constructor hands the sprite's texts to the controller, and draw passes the sprite's frame
 * toggle. The other methods forward choice state, hit tests and message paging to the controller.
 * release disposes both and nulls them, so nothing should be called afterwards.
 */
package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.model.AnimatedSprite;

import java.util.ArrayList;

public class LevelScreen {

    protected BitmapCache imageSet;
	protected SkillController renderer;
	protected AnimatedSprite level;
	protected float centerX;
	protected float centerY;

	public LevelScreen(AnimatedSprite level, SkillController renderer, BitmapCache imageSet, float centerX, float centerY) {
		this.level = level;
		this.renderer = renderer;
		this.centerX = centerX;
		this.centerY = centerY;
		this.imageSet = imageSet;

		if(level != null){
			// The raw list is copied into a String array entry by entry, so every entry must be a
			// String or the cast fails.
			ArrayList texts = level.getTexts();
			String[] messages = new String[texts.size()];
			for(int i=0;i<texts.size();i++){
				messages[i] = (String) texts.get(i);
			}

			this.renderer.setMessages(messages);
		}
	}

	public void draw(Canvas canvas) {
        // draw needs a non-null level, whereas the constructor simply skips the messages when
        // level is null.
        this.renderer.drawMessage(canvas, this.level.getFrameToggle());
	}

	public final void setChoicesEnabled(boolean d) {
        this.renderer.setChoicesEnabled(d);
    }

    public final void setYesPressed(boolean d) {
        this.renderer.setYesPressed(d);
    }

    public final void setNoPressed(boolean d) {
        this.renderer.setNoPressed(d);
    }

	public boolean isRunning(){
		return this.renderer.isChoicesVisible();
	}

	public final boolean isInside(float x, float y) {
		return this.renderer.contains(x, y);
	}

	public final boolean hitsYes(float x, float y) {
		return this.renderer.hitYes(x, y);
	}

	public final boolean hitsNo(float x, float y) {
		return this.renderer.hitNo(x, y);
	}

	public final void release() {
		if (this.renderer != null) {
			this.renderer.dispose();
			this.renderer = null;
		}

		if (this.level != null) {
			this.level.release();
			this.level = null;
		}

	}

	public final void nextMessage() {
		this.renderer.next();
	}

	public final void rewindMessages() {
		this.renderer.reset();
	}

	public final AnimatedSprite getLevel() {
		return level;
	}

	public final boolean isFinished() {
		return renderer.isFinished();
	}

}
