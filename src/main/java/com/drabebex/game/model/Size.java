/*
 * Holds an integer width and height, both fixed at construction.
 */
package com.drabebex.game.model;

//*** サイズラッパー ***//

public final class Size {
	
	private int width, height;

	public Size(int wid, int height) {
		width = wid;
		this.height = height;
	}

	public final int getWidth() { return width; }
	public final int getHeight() { return height; }
}
