/*
 * Holds one cell's coordinates and integer type, set once in the constructor and only read
 * afterwards through the final getters.
 */
package com.drabebex.game.model;

/**
 * A board cell entry: its cell coordinates and a type (for a door, the id of the board it leads to).
 */
public class CellData {
	private int cellX, cellY, type;

	public CellData(int cellX, int cellY, int type) {
		this.cellX = cellX;
		this.cellY = cellY;
		this.type = type;
	}

	public final int getCellX() { return cellX; }
	public final int getCellY() { return cellY; }
	public final int getType() { return type; }
}
