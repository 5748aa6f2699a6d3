/*
 * Loads a fixed set of sound effects into one shared SoundPool, then plays them on demand at a
 * level taken from the music stream. initialize must run first: it stores the player settings from
 * GameManager.getPlayer(), the AudioManager and the volume, and fills the sound IDs, and every
 * play method reads settings, soundPool and volume. Each play method checks settings.isSoundOn()
 * at call time, so switching sound off takes effect at once, while volume changes only after
 * refreshVolume. All state is static, so the pool and IDs are shared by every caller for the life
 * of the process.
 */
package com.drabebex.game.catalog;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.drabebex.game.R;
import com.drabebex.game.model.GameState;
import com.drabebex.game.sprite.GameManager;

/**
 * 効果音の読み込みと再生.
 */
public final class SoundManager {

  /**
   * Built once in initialize; the IDs that its load calls return are stored in the fields below
   * and are meaningful only to this pool.
   */
  private static SoundPool soundPool;
  private static AudioManager audioManager;
  /**
   * Each ID is the handle that play needs to pick the matching loaded sound.
   */
  private static int wanaSoundId;
  private static int wanaCloseSoundId;
  private static int coinSoundId;
  private static int stepSoundId;
  private static int openYamiSoundId;
  private static int openCandleSoundId;
  private static int bagCloseSoundId;
  private static int bagOpenSoundId;
  private static int button1SoundId;
  private static int button2SoundId;
  private static int oriCloseSoundId;
  private static int oriOpenSoundId;
  private static int shieldSoundId;
  private static int shieldBreakSoundId;
  private static int bombSoundId;
  private static int wanaBreakSoundId;
  private static int zukanOpenSoundId;
  private static int buySoundId;
  private static int keyGetSoundId;
  private static int openDoorSoundId;
  private static int openStepSoundId;
  private static int coinLostSoundId;
  private static int blockBreak1SoundId;
  private static int blockBreak2SoundId;
  /**
   * Eighteen slots: 0 to 12 hold monster1 to monster13 and 13 to 17 hold buta1 to buta5;
   * playMonster indexes it directly.
   */
  private static int monsterSoundIds[];
  private static int damageSoundId;
  private static int lifeSoundId;
  /**
   * Ten slots, two per number n from 1 to 5: slot 2(n-1) holds tabibito n_1 and slot 2(n-1)+1
   * holds n_2, so n = 3 fills slots 4 and 5.
   */
  private static int tabibitoSoundIds[];
  /**
   * This is the stream volume as a share of the stream's maximum, 0 to 1. It is passed straight
   * to SoundPool.play as both the left and the right volume.
   */
  private static float volume;
  /**
   * Captured once from GameManager; if GameManager later returns a different object, this field
   * still points to the first one.
   */
  private static GameState settings;
  /**
   * Guards initialize so the pool is built and the sounds loaded only once per process, however
   * many times initialize is called.
   */
  private static boolean initialized = false;
  /**
   * Incremented only inside the guarded block, so it reads 1 after the first call; the two button
   * methods log it.
   */
  private static int initializeCount = 0;

  /**
   * Calls after the first are ignored entirely, including their context and AudioManager
   * arguments.
   */
  public static void initialize(final Context context, final AudioManager audioManager) {
    if (!initialized) {
      settings = GameManager.getPlayer();
      initializeCount++;
      initialized = true;
      // Stored before refreshVolume runs, because refreshVolume reads it.
      SoundManager.audioManager = audioManager;
      // The volume is read only here and on later refreshes. Without a refresh, playback keeps the
      // level captured at startup.
      refreshVolume();
      // At most 25 sounds can play at once on the music stream; beyond that, SoundPool stops an
      // existing stream to make room.
      soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
      // load is asynchronous, so a play call that comes before a sound has finished loading
      // produces no sound.
      wanaSoundId = soundPool.load(context, R.raw.wana, 1);
      wanaCloseSoundId = soundPool.load(context, R.raw.wana_close, 1);
      coinSoundId = soundPool.load(context, R.raw.coin, 1);
      stepSoundId = soundPool.load(context, R.raw.step, 1);
      openYamiSoundId = soundPool.load(context, R.raw.open_yami, 1);
      openCandleSoundId = soundPool.load(context, R.raw.open_candle, 1);
      bagCloseSoundId = soundPool.load(context, R.raw.bag_close, 1);
      bagOpenSoundId = soundPool.load(context, R.raw.bag_open, 1);
      button1SoundId = soundPool.load(context, R.raw.button1, 1);
      button2SoundId = soundPool.load(context, R.raw.button2, 1);
      oriCloseSoundId = soundPool.load(context, R.raw.ori_close, 1);
      oriOpenSoundId = soundPool.load(context, R.raw.ori_open, 1);
      shieldSoundId = soundPool.load(context, R.raw.shield, 1);
      shieldBreakSoundId = soundPool.load(context, R.raw.shield_break, 1);
      bombSoundId = soundPool.load(context, R.raw.bomb, 1);
      wanaBreakSoundId = soundPool.load(context, R.raw.wana_break, 1);
      zukanOpenSoundId = soundPool.load(context, R.raw.zukan_open, 1);
      buySoundId = soundPool.load(context, R.raw.buy, 1);
      keyGetSoundId = soundPool.load(context, R.raw.key_get, 1);
      openDoorSoundId = soundPool.load(context, R.raw.open_door, 1);
      openStepSoundId = soundPool.load(context, R.raw.open_step, 1);
      coinLostSoundId = soundPool.load(context, R.raw.coin_lost, 1);
      blockBreak1SoundId = soundPool.load(context, R.raw.block_break1, 1);
      blockBreak2SoundId = soundPool.load(context, R.raw.block_break2, 1);
      damageSoundId = soundPool.load(context, R.raw.damage, 1);
      lifeSoundId = soundPool.load(context, R.raw.get_life, 1);
      // Filled in the order of the MonsterType constants; see the field comment for the slot
      // layout.
      monsterSoundIds = new int[18];
      monsterSoundIds[0] = soundPool.load(context, R.raw.monster1, 1);
      monsterSoundIds[1] = soundPool.load(context, R.raw.monster2, 1);
      monsterSoundIds[2] = soundPool.load(context, R.raw.monster3, 1);
      monsterSoundIds[3] = soundPool.load(context, R.raw.monster4, 1);
      monsterSoundIds[4] = soundPool.load(context, R.raw.monster5, 1);
      monsterSoundIds[5] = soundPool.load(context, R.raw.monster6, 1);
      monsterSoundIds[6] = soundPool.load(context, R.raw.monster7, 1);
      monsterSoundIds[7] = soundPool.load(context, R.raw.monster8, 1);
      monsterSoundIds[8] = soundPool.load(context, R.raw.monster9, 1);
      monsterSoundIds[9] = soundPool.load(context, R.raw.monster10, 1);
      monsterSoundIds[10] = soundPool.load(context, R.raw.monster11, 1);
      monsterSoundIds[11] = soundPool.load(context, R.raw.monster12, 1);
      monsterSoundIds[12] = soundPool.load(context, R.raw.monster13, 1);
      monsterSoundIds[13] = soundPool.load(context, R.raw.buta1, 1);
      monsterSoundIds[14] = soundPool.load(context, R.raw.buta2, 1);
      monsterSoundIds[15] = soundPool.load(context, R.raw.buta3, 1);
      monsterSoundIds[16] = soundPool.load(context, R.raw.buta4, 1);
      monsterSoundIds[17] = soundPool.load(context, R.raw.buta5, 1);
      tabibitoSoundIds = new int[10];
      tabibitoSoundIds[0] = soundPool.load(context, R.raw.tabibito1_1, 1);
      tabibitoSoundIds[1] = soundPool.load(context, R.raw.tabibito1_2, 1);
      tabibitoSoundIds[2] = soundPool.load(context, R.raw.tabibito2_1, 1);
      tabibitoSoundIds[3] = soundPool.load(context, R.raw.tabibito2_2, 1);
      tabibitoSoundIds[4] = soundPool.load(context, R.raw.tabibito3_1, 1);
      tabibitoSoundIds[5] = soundPool.load(context, R.raw.tabibito3_2, 1);
      tabibitoSoundIds[6] = soundPool.load(context, R.raw.tabibito4_1, 1);
      tabibitoSoundIds[7] = soundPool.load(context, R.raw.tabibito4_2, 1);
      tabibitoSoundIds[8] = soundPool.load(context, R.raw.tabibito5_1, 1);
      tabibitoSoundIds[9] = soundPool.load(context, R.raw.tabibito5_2, 1);
    }
  }

  /**
   * Example: a stream level of 9 with a maximum of 15 gives 0.6. It must be called again after the
   * user changes the stream volume, or playback keeps the old level.
   */
  public static void refreshVolume() {
    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * The play arguments are left volume, right volume, priority 0, loop 0 (play once) and rate 1
   * (normal speed); the methods below follow the same pattern.
   */
  public static void playWana() {
    if (settings.isSoundOn()) {
      soundPool.play(wanaSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playWanaClose() {
    if (settings.isSoundOn()) {
      soundPool.play(wanaCloseSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playCoin() {
    if (settings.isSoundOn()) {
      soundPool.play(coinSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playStep() {
    if (settings.isSoundOn()) {
      soundPool.play(stepSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playOpenYami() {
    if (settings.isSoundOn()) {
      soundPool.play(openYamiSoundId, volume, volume, 0, 0, 1);
    }
  }

  /**
   * Plays at three times the base level, so volume 0.2 gives 0.6 on both channels, and any volume
   * above 1/3 gives a product above 1.0, the top of SoundPool's volume range.
   */
  public static void playOpenCandle() {
    if (settings.isSoundOn()) {
      soundPool.play(openCandleSoundId, volume * 3, volume * 3, 0, 0, 1);
    }
  }

  public static void playBagClose() {
    if (settings.isSoundOn()) {
      soundPool.play(bagCloseSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playBagOpen() {
    if (settings.isSoundOn()) {
      soundPool.play(bagOpenSoundId, volume, volume, 0, 0, 1);
    }
  }

  /**
   * Logs the initialize count on every press, before the sound check, so the log entry appears
   * even with sound off.
   */
  public static void playButton1() {
    Log.d("Sound", "playButton1 : " + initializeCount);
    if (settings.isSoundOn()) {
      soundPool.play(button1SoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playButton2() {
    Log.d("Sound", "playButton2 : " + initializeCount);
    if (settings.isSoundOn()) {
      soundPool.play(button2SoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playOriClose() {
    if (settings.isSoundOn()) {
      soundPool.play(oriCloseSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playOriOpen() {
    if (settings.isSoundOn()) {
      soundPool.play(oriOpenSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playShield() {
    if (settings.isSoundOn()) {
      soundPool.play(shieldSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playShieldBreak() {
    if (settings.isSoundOn()) {
      soundPool.play(shieldBreakSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playBomb() {
    if (settings.isSoundOn()) {
      soundPool.play(bombSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playZukanOpen() {
    if (settings.isSoundOn()) {
      soundPool.play(zukanOpenSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playBuy() {
    if (settings.isSoundOn()) {
      soundPool.play(buySoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playKeyGet() {
    if (settings.isSoundOn()) {
      soundPool.play(keyGetSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playOpenDoor() {
    if (settings.isSoundOn()) {
      soundPool.play(openDoorSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playOpenStep() {
    if (settings.isSoundOn()) {
      soundPool.play(openStepSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playBlockBreak1() {
    if (settings.isSoundOn()) {
      soundPool.play(blockBreak1SoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playBlockBreak2() {
    if (settings.isSoundOn()) {
      soundPool.play(blockBreak2SoundId, volume, volume, 0, 0, 1);
    }
  }

  /**
   * index must lie in 0 to 17, or the array access throws; like playOpenCandle, this plays at
   * three times the base volume.
   */
  public static void playMonster(final int index) {
    if (settings.isSoundOn()) {
      soundPool.play(monsterSoundIds[index], volume * 3, volume * 3, 0, 0, 1);
    }
  }

  public static void playDamage() {
    if (settings.isSoundOn()) {
      soundPool.play(damageSoundId, volume, volume, 0, 0, 1);
    }
  }

  public static void playGetLife() {
    if (settings.isSoundOn()) {
      soundPool.play(lifeSoundId, volume, volume, 0, 0, 1);
    }
  }

}
