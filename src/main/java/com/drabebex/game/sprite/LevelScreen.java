package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.model.AnimatedSprite;

import java.util.ArrayList;

public class LevelScreen {

    protected BitmapCache imageSet;
	protected SkillController renderer;
	protected AnimatedSprite level;
	protected float tileWidth;
	protected float tileHeight;

	/**
	 * Level texts are copied into an array for the renderer. With a null level, no texts are set.
	 */
	public LevelScreen(AnimatedSprite level, SkillController renderer, BitmapCache imageSet, float tileW, float tileH) {
		this.level = level;
		this.renderer = renderer;
		this.tileWidth = tileW;
		this.tileHeight = tileH;
		this.imageSet = imageSet;

		if(level != null){
			ArrayList str2 = level.getTexts();
			String[] str3 = new String[str2.size()];
			for(int i=0;i<str2.size();i++){
				str3[i] = (String) str2.get(i);
			}

			this.renderer.setMessages(str3);
		}
	}

	public void draw(Canvas canvas) {
        // level must be non-null here. The renderer receives the level's current frame toggle.
        this.renderer.drawMessage(canvas, this.level.getFrameToggle());
	}

	public final void setMuted(boolean d) {
        this.renderer.setFlipped(d);
    }

    public final void setHidden(boolean d) {
        this.renderer.setAltFaceA(d);
    }

    public final void setLocked(boolean d) {
        this.renderer.setAltFaceB(d);
    }

	public boolean isRunning(){
		return this.renderer.isChoicesVisible();
	}

	public final boolean isInside(float x, float y) {
		return this.renderer.touchesFaceA(x, y);
	}

	public final boolean isNear(float x, float y) {
		return this.renderer.hitFaceA(x, y);
	}

	public final boolean isEdge(float x, float y) {
		return this.renderer.hitFaceC(x, y);
	}

	/**
	 * Fields are nulled after release, so a repeated call does nothing.
	 */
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

	public final void pause() {
		this.renderer.next();
	}

	public final void resume() {
		this.renderer.reset();
	}

	public final AnimatedSprite getLevel() {
		return level;
	}

	public final boolean isFinished() {
		return renderer.isFinished();
	}

}
