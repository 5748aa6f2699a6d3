/*
 * Lists eighteen constants, MONSTER1 to MONSTER13 then BUTA1 to BUTA5, in the same order as
 * SoundManager loads its eighteen monster sounds.
 */
package com.drabebex.game.catalog;

public enum MonsterType {
  MONSTER1,
  MONSTER2,
  MONSTER3,
  MONSTER4,
  MONSTER5,
  MONSTER6,
  MONSTER7,
  MONSTER8,
  MONSTER9,
  MONSTER10,
  MONSTER11,
  MONSTER12,
  MONSTER13,
  BUTA1,
  BUTA2,
  BUTA3,
  BUTA4,
  BUTA5;
}
