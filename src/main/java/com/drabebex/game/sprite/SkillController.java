package com.drabebex.game.sprite;

import android.content.Context;
import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.DialogBox;
import com.drabebex.game.catalog.Sprite;

/**
 * Pages through a message array in a dialog box. lastMessage holds while the final entry shows;
 * finished is set once next pages past it.
 */
public final class SkillController {
	
	/** finished. */
	private boolean finished = false;
	
	/** lastMessage. */
	private boolean lastMessage = false;

	/** message box. */
	private DialogBox messageBox;

	/** messages. */
	private String[] messages;
	
	/** messages count. */
	private int messageCount;
	
	/** message index. */
	private int messageIndex;
	
	/** choices enabled. */
	private boolean choicesEnabled = false;

	/**
	 * @param context context
	 * @param imageSet resource image
	 * @param textSize text size
	 * @param centerX centre x
	 */
	public SkillController(final Context context, final BitmapCache imageSet, final float textSize, final float centerX) {
		messageBox = new DialogBox(context, textSize, centerX, imageSet.getKaiwaBitmap(), Sprite.CENTERED);
	}

	/**
	 * dispose.
	 */
	public final void dispose() {
		messageBox.recycle();
		
	}

	/**
	 * draw.
	 * @param canvas canvas
	 * @param toggle frame toggle
	 */
	public final void drawMessage(final Canvas canvas, final boolean toggle) {
		messageBox.draw(canvas, toggle, choicesEnabled, lastMessage);
	}

	/**
	 * @param choicesEnabled the choicesEnabled to set
	 */
	public final void setChoicesEnabled(final boolean choicesEnabled) {
		this.choicesEnabled = choicesEnabled;
	}

	/**
	 * @param messages the messages to set
	 */
	public final void setMessages(final String[] messages) {
		// The array must be non-empty, since entry 0 is shown at once. A one-entry array is last
		// immediately. finished is left as it was.
		this.messageCount = messages.length;
		this.messageIndex = 0;
		this.messages = messages;
		messageBox.setDialogue(messages[messageIndex]);
		//is last
        if (messageCount == 1) {
            lastMessage = true;
        } else {
            lastMessage = false;
        }
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	public final boolean contains(final float x, final float y) {
		return messageBox.contains(x, y);
	}

	/**
	 * set Message by Index.
	 */
	public final void next() {
		// With two messages: setMessages shows index 0; next shows index 1 and marks it last;
		// another next wraps to 0, sets finished and shows the first entry again, with lastMessage
		// still true.
		messageIndex++;
		if (messageCount <= messageIndex + 1) {
			lastMessage = true;
		}
		if (messageCount <= messageIndex) {
			messageIndex = 0;
			finished = true;
		}
		// Requires setMessages to have been called first.
		messageBox.setDialogue(messages[messageIndex]);
	}

	/**
	 * @param flag flag
	 */
	public final void setYesPressed(final boolean flag) {
		messageBox.setYesPressed(flag);
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	public final boolean hitYes(final float x, final float y) {
		return messageBox.hitYes(x, y);
	}

	/**
	 * @param flag flag
	 */
	public final void setNoPressed(final boolean flag) {
		messageBox.setNoPressed(flag);
	}

	/**
	 * @return the lastMessage
	 */
	public final boolean isLastMessage() {
		return lastMessage;
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	public final boolean hitNo(final float x, final float y) {
		return messageBox.hitNo(x, y);
	}
	
	/**
	 * @return the finished
	 */
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * reset controller.
	 */
	public final void reset() {
		// Leaves the messages and the shown text untouched, so the next call to next continues
		// from index 0 of the same array.
		finished = false;
		lastMessage = false;
		messageIndex = 0;
	}

	/**
	 * @return whether the choices are visible
	 */
	public final boolean isChoicesVisible() {
		return messageBox.getChoicesVisible();
	}

	/**
	 * hide the choices.
	 */
	public final void hideChoices() {
		messageBox.hideChoices();
	}

	/**
	 * set last message flag.
	 */
	public final void markLastMessage() {
		// Marks the dialogue last without moving the index, which is enough to satisfy
		// AbstractSkill.isRunning.
		lastMessage = true;
	}
}
