/*
 * Keeps one system Vibrator and the player settings after a one-time initialize, then vibrates for
 * the given milliseconds only while settings.isVibrationOn() is true; calling vibrate before
 * initialize would dereference a null settings.
 */
package com.drabebex.game.catalog;

import android.content.Context;
import android.os.Vibrator;

import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.GameManager;

public final class VibrationHelper {

  private static boolean initialized;

  private static Vibrator vibrator;

  private static GameState settings;

  public static void initialize(final Context context) {
    if (!initialized) {
      initialized = true;
      settings = GameManager.getPlayer();
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // バイブレーターオブジェクトの取得
    }
  }

  public static void vibrate(final long millis) {
    if (settings.isVibrationOn()) {
      vibrator.vibrate(millis);
    }
  }

}
