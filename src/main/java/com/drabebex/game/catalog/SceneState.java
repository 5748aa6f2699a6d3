/*
 * Lists thirteen scene-state constants, INIT through GAME_CLEAR, with no data or behavior.
 */
package com.drabebex.game.catalog;

public enum SceneState {
  INIT,
  START,
  FIRST_DRAW,
  GAME,
  BAG,
  DOUGUYA,
  TABIBITO,
  CLEAR,
  SHOW_CLEAR,
  SHOW_BOUNUS,
  NEXT_WAIT,
  GAME_OVER,
  GAME_CLEAR,
}
