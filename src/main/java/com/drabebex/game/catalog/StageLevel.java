/*
 * Lists eight stage levels and offers two lookups that return null, rather than throwing, when the
 * input matches no constant.
 */
package com.drabebex.game.catalog;

public enum StageLevel {
  LEVEL1,
  LEVEL2,
  LEVEL3,
  LEVEL4,
  LEVEL5,
  LEVEL6,
  LEVEL7,
  LEVEL8;

  /**
   * Returns the constant whose ordinal equals index, so 0 gives LEVEL1 and 7 gives LEVEL8; a
   * negative index or one of 8 or more gives null.
   */
  public static StageLevel fromIndex(final int index) {
    StageLevel levels[] = StageLevel.values();
    for (int i = 0; i < levels.length; i++) {
      if (i == index) {
        return levels[i];
      }
    }
    return null;
  }

  /**
   * Matches exact, case-sensitive names only, so null or text such as "level1" returns null rather
   * than throwing as valueOf would.
   */
  public static StageLevel fromName(final String name) {
    StageLevel level = null;
    if ("LEVEL1".equals(name)) {
      level = LEVEL1;
    }
    else if ("LEVEL2".equals(name)) {
      level = LEVEL2;
    }
    else if ("LEVEL3".equals(name)) {
      level = LEVEL3;
    }
    else if ("LEVEL4".equals(name)) {
      level = LEVEL4;
    }
    else if ("LEVEL5".equals(name)) {
      level = LEVEL5;
    }
    else if ("LEVEL6".equals(name)) {
      level = LEVEL6;
    }
    else if ("LEVEL7".equals(name)) {
      level = LEVEL7;
    }
    else if ("LEVEL8".equals(name)) {
      level = LEVEL8;
    }
    return level;
  }
}
