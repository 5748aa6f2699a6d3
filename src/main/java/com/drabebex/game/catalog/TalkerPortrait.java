/*
 * Pairs each of twenty-four numbered characters with four drawable resource IDs: two face images
 * and two talking-face images, marked A and B. The enum and its fields are package-private, so
 * code in this package reads the IDs directly rather than through getters. count gives the number
 * of entries, so an index into values() can be bounded without writing 24 in the code.
 */
package com.drabebex.game.catalog;

import com.drabebex.game.R;

enum TalkerPortrait {
  /**
   * Constant N uses the resources with the two-digit number N, so TABIBIT_7 takes man07_a,
   * man07_b, man_talk_07_a and man_talk_07_b; its ordinal is N-1.
   */
  TABIBIT_1(R.drawable.man01_a, R.drawable.man01_b, R.drawable.man_talk_01_a, R.drawable.man_talk_01_b),

  TABIBIT_2(R.drawable.man02_a, R.drawable.man02_b, R.drawable.man_talk_02_a, R.drawable.man_talk_02_b),

  TABIBIT_3(R.drawable.man03_a, R.drawable.man03_b, R.drawable.man_talk_03_a, R.drawable.man_talk_03_b),

  TABIBIT_4(R.drawable.man04_a, R.drawable.man04_b, R.drawable.man_talk_04_a, R.drawable.man_talk_04_b),

  TABIBIT_5(R.drawable.man05_a, R.drawable.man05_b, R.drawable.man_talk_05_a, R.drawable.man_talk_05_b),

  TABIBIT_6(R.drawable.man06_a, R.drawable.man06_b, R.drawable.man_talk_06_a, R.drawable.man_talk_06_b),

  TABIBIT_7(R.drawable.man07_a, R.drawable.man07_b, R.drawable.man_talk_07_a, R.drawable.man_talk_07_b),

  TABIBIT_8(R.drawable.man08_a, R.drawable.man08_b, R.drawable.man_talk_08_a, R.drawable.man_talk_08_b),

  TABIBIT_9(R.drawable.man09_a, R.drawable.man09_b, R.drawable.man_talk_09_a, R.drawable.man_talk_09_b),

  TABIBIT_10(R.drawable.man10_a, R.drawable.man10_b, R.drawable.man_talk_10_a, R.drawable.man_talk_10_b),

  TABIBIT_11(R.drawable.man11_a, R.drawable.man11_b, R.drawable.man_talk_11_a, R.drawable.man_talk_11_b),

  TABIBIT_12(R.drawable.man12_a, R.drawable.man12_b, R.drawable.man_talk_12_a, R.drawable.man_talk_12_b),

  TABIBIT_13(R.drawable.man13_a, R.drawable.man13_b, R.drawable.man_talk_13_a, R.drawable.man_talk_13_b),

  TABIBIT_14(R.drawable.man14_a, R.drawable.man14_b, R.drawable.man_talk_14_a, R.drawable.man_talk_14_b),

  TABIBIT_15(R.drawable.man15_a, R.drawable.man15_b, R.drawable.man_talk_15_a, R.drawable.man_talk_15_b),

  TABIBIT_16(R.drawable.man16_a, R.drawable.man16_b, R.drawable.man_talk_16_a, R.drawable.man_talk_16_b),

  TABIBIT_17(R.drawable.man17_a, R.drawable.man17_b, R.drawable.man_talk_17_a, R.drawable.man_talk_17_b),

  TABIBIT_18(R.drawable.man18_a, R.drawable.man18_b, R.drawable.man_talk_18_a, R.drawable.man_talk_18_b),

  TABIBIT_19(R.drawable.man19_a, R.drawable.man19_b, R.drawable.man_talk_19_a, R.drawable.man_talk_19_b),

  TABIBIT_20(R.drawable.man20_a, R.drawable.man20_b, R.drawable.man_talk_20_a, R.drawable.man_talk_20_b),

  TABIBIT_21(R.drawable.man21_a, R.drawable.man21_b, R.drawable.man_talk_21_a, R.drawable.man_talk_21_b),

  TABIBIT_22(R.drawable.man22_a, R.drawable.man22_b, R.drawable.man_talk_22_a, R.drawable.man_talk_22_b),

  TABIBIT_23(R.drawable.man23_a, R.drawable.man23_b, R.drawable.man_talk_23_a, R.drawable.man_talk_23_b),

  TABIBIT_24(R.drawable.man24_a, R.drawable.man24_b, R.drawable.man_talk_24_a, R.drawable.man_talk_24_b);

  /**
   * These are int resource identifiers from R.drawable; they name images but hold no image data.
   */
  int faceARes, faceBRes, talkFaceARes, talkFaceBRes;

  private TalkerPortrait(final int faceARes, final int faceBRes, final int talkFaceARes, final int talkFaceBRes) {
    this.faceARes = faceARes;
    this.faceBRes = faceBRes;
    this.talkFaceARes = talkFaceARes;
    this.talkFaceBRes = talkFaceBRes;
  }

  /**
   * values() returns a fresh array on each call, so this allocates on every call; the result is
   * 24.
   */
  public static int count() {
    return TalkerPortrait.values().length;
  }
}
