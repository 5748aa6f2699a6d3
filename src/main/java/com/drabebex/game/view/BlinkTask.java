package com.drabebex.game.view;

/**
 * One blink tick: redraw SellView, flip drawEnabled, then pass it to messageBox.
 */
final class BlinkTask implements Runnable {
	final SellView view;

	BlinkTask(SellView sellView) {
		this.view = sellView;
	}

	@Override
	public final void run() {
		view.drawFrame();
		if(view.drawEnabled)
			view.drawEnabled = false;
		else 
			view.drawEnabled = true;
		view.messageBox.setFrameToggle(view.drawEnabled);
	}
}
