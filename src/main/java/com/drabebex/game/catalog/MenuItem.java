/*
 * Lists five menu constants with no attached data or behavior; declaration order fixes each
 * ordinal.
 */
package com.drabebex.game.catalog;

public enum MenuItem {
  RECORD,
  AWARD,
  HOWTO,
  SETTINGS,
  RESET;
}
