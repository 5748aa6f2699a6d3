/*
 * Seven named menu states, INIT through END, with no attached behavior.
 */
package com.drabebex.game.view;

enum MenuState {
	INIT,
	START,
	NG,
	SET_NO,
	BUY,
	REALY,
	END
}
