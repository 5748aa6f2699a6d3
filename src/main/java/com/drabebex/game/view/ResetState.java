/*
 * Reset screen states; ResetView moves INIT to REALY on the first yes.
 */
package com.drabebex.game.view;

enum ResetState {
	INIT,
	REALY,
	END
}
