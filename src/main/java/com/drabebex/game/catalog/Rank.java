/*
 * Lists eight grades from F to SS; each carries a display label and a point value that falls by
 * ten per step, from F at 100 to SS at 30.
 */
package com.drabebex.game.catalog;

public enum Rank {
  F(100, "F"), E(90, "E"), D(80, "D"), C(70, "C"), B(60, "B"), A(50, "A"), S(40, "S"), SS(30, "SS");
  private float points;
  private String label;

  Rank(final float points, final String label) {
    this.points = points;
    this.label = label;
  }

  public final float getPoints() {
    return points;
  }

  public final String getLabel() {
    return label;
  }
}
