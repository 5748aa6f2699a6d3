/*
 * Lists five special-attack constants, from NONE through METEO, with no data.
 */
package com.drabebex.game.catalog;

public enum SpecialAttack {
  NONE,
  BOMB,
  TORNADO,
  EXCALIBUR,
  METEO;
}
