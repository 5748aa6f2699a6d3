/*
 * Each run draws one frame of the page view, then flips its alternate flag so the next frame shows
 * the other portrait.
 */
package com.drabebex.game.view;

final class AnimationTask implements Runnable {
    final ZukanPageView view;
    AnimationTask(ZukanPageView view) { this.view = view; }
    public void run() {
    	view.drawFrame();
    	
    	// キャラのアニメーションを処理する
		if ( view.alternate ) {
			view.alternate = false;
		} else {
			view.alternate = true;
		}
    }
 }
