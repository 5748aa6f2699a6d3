/*
 * Lists two constant values, GAME and OPTION, with no fields or behavior.
 */
package com.drabebex.game.catalog;

public enum GameMode {
  GAME,
  OPTION;
}
