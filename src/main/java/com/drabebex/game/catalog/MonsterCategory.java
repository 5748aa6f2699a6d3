/*
 * Lists twenty-one category constants, PIG through ALL; their declaration order fixes each
 * ordinal.
 */
package com.drabebex.game.catalog;

public enum MonsterCategory {
  PIG,
  COW,
  MOUSE,
  RISU,
  NOODLES,
  KIRIN,
  DESSERT,
  ANIMAL,
  HELMET,
  MUSIC,
  NINJA,
  VEGETABLE,
  DRINK,
  FOOD,
  GORILLA,
  MOTOR,
  ROBOT,
  DORAGON,
  HUMAN,
  ETC,
  ALL;
}
