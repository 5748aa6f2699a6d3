/*
 * Each run negates the owner's frameToggle flag, so repeated runs alternate it between true and
 * false with no state of its own.
 */
package com.drabebex.game.model;

// フレーム表示を交互に切り替える
final class FrameToggleTask implements Runnable {
	final AnimatedSprite owner;

	FrameToggleTask(AnimatedSprite owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs on the sprite's timer thread and flips frameToggle once per tick.
		if (owner.frameToggle) {
			owner.frameToggle = false;
		} else {
			owner.frameToggle = true;
		}
	}
}
