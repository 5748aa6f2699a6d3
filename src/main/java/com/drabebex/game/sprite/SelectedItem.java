package com.drabebex.game.sprite;

/**
 * Item choices. Declaration order fixes each constant's ordinal.
 */
enum SelectedItem {
	
	/** NONE. */
	NONE,
	
	/** WANA. */
	WANA,
	
	/** Candle. */
	CANDLE,
	
	/** Torch. */
	TORCH,
	
	/** Bomb. */
	BOMB,
	
	/** Tornado. */
	TORNADO,
	
	/** excalibur. */
	EXCALIBUR,
	
	/** Meteo. */
	METEO

}
