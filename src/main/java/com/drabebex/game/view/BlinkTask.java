package com.drabebex.game.view;

/**
 * One blink tick: redraw SellView, flip blinkOn, then pass it to messageBox.
 */
final class BlinkTask implements Runnable {
	final SellView view;

	BlinkTask(SellView sellView) {
		this.view = sellView;
	}

	@Override
	public final void run() {
		view.drawFrame();
		if(view.blinkOn)
			view.blinkOn = false;
		else 
			view.blinkOn = true;
		view.messageBox.setFrameToggle(view.blinkOn);
	}
}
