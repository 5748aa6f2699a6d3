/*
 * Reads the asset gameData.txt line by line and builds the board controllers for the player's
 * current stage. Each line is split on commas with a tag in the first field; lines are skipped
 * until a stageStart whose number equals gameState.getStage(), and reading stops at the matching
 * stageEnd. Between sweeperStart and sweeperEnd, door and block lines feed a fresh EffectLayer,
 * monster and boss lines feed a fresh MonsterManager, and a person line sets the section's
 * LevelScreen. At sweeperEnd these, together with that line's own fields, become one
 * BoardController, and the finished boards are returned in file order.
 */
package com.drabebex.game.catalog;

import android.content.Context;
import android.content.res.Resources;

import com.drabebex.game.model.CellData;
import com.drabebex.game.model.Figure;
import com.drabebex.game.model.GameState;
import com.drabebex.game.model.IndexedSprite;
import com.drabebex.game.model.Person;
import com.drabebex.game.model.Spark;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.EffectLayer;
import com.drabebex.game.sprite.IndexedToggleSprite;
import com.drabebex.game.sprite.LevelScreen;
import com.drabebex.game.sprite.MonsterManager;
import com.drabebex.game.sprite.SkillController;
import com.drabebex.game.sprite.WanadouSkill;
import com.drabebex.game.sprite.WanaginSkill;
import com.drabebex.game.sprite.WanakinSkill;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class StageLoader {

  /**
   * The tags below are compared with the first field of each line, or, for person lines, with the
   * second and third fields.
   */
  private static String stageStartTag = "stageStart";
  private static String stageEndTag = "stageEnd";
  private static String sweeperStartTag = "sweeperStart";
  private static String sweeperEndTag = "sweeperEnd";
  private static String doorTag = "door";
  private static String blockTag = "block";
  private static String personTag = "person";
  private static String douguyaTag = "DOUGUYA";
  private static String typeATag = "A";
  private static String typeBTag = "B";
  private static String typeSTag = "S";
  private static String tabibitoTag = "TABIBITO";
  private static String monsterTag = "monster";
  private static String bossTag = "boss";

  /**
   * If the asset cannot be opened or read, the IOException is only printed, so the list returned
   * is empty or holds the boards built before the failure. A non-numeric field throws
   * NumberFormatException out of this method, and a line with too few fields throws
   * ArrayIndexOutOfBoundsException.
   */
  public static ArrayList loadStage(final Context context, final Resources resources, final GameState gameState, final BitmapCache cache, final float scale, final float textSize, final float centerX, final float centerY) {
    ArrayList boards = new ArrayList();
    // try-with-resources closes the asset stream; InputStreamReader without a charset decodes with
    // the platform default.
    try (InputStream is = resources.getAssets().open("gameData.txt")) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      String line = "";
      String[] values;
      EffectLayer effectLayer = null;
      MonsterManager monsterManager = null;
      boolean start = false;
      LevelScreen levelScreen = null;
      // Ensures enableGeneration is called only on the first board with level ID 1 in this stage,
      // even if several boards share that ID.
      boolean firstBoardReset = false;

      while ((line = reader.readLine()) != null) {
        values = line.split(",");
        // ステージ開始
        if (!start && StageLoader.stageStartTag.equals(values[0])) {
          if (gameState.getStage() == Integer.parseInt(values[1])) {
            start = true;
          }
        }
        // The stageStart line that set start also reaches this block, but it matches none of the
        // tags below.
        if (start) {
          // スイーパー開始
          if (StageLoader.sweeperStartTag.equals(values[0])) {
            // New objects for each section mean no two boards share effect or monster state;
            // levelScreen is reset, so a section without a person line passes null.
            effectLayer = new EffectLayer(cache);
            monsterManager = new MonsterManager(cache); // モンスタースプライト
            levelScreen = null;
          }
          // door and block lines need an earlier sweeperStart in the stage, since effectLayer is
          // still null before one; each uses three integer fields.
          if (StageLoader.doorTag.equals(values[0])) {// ドア
            CellData cellData = new CellData(Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]));
            effectLayer.addSkill(cellData);
          }
          if (StageLoader.blockTag.equals(values[0])) {// ブロック
            Spark spark = new Spark(Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]));
            effectLayer.addSkill(spark);
          }
          // A monster line carries a name in field 1 and one integer in field 2.
          if (StageLoader.monsterTag.equals(values[0])) {// モンスター
            monsterManager.addMonster(values[1], Integer.parseInt(values[2]));
          }
          if (StageLoader.bossTag.equals(values[0])) {// ボス
            monsterManager.setBoss(values[1], Integer.parseInt(values[2]), Integer.parseInt(values[3]));
          }
          // A SkillController is built for each person line; if the second or third field matches
          // no tag, levelScreen keeps its earlier value.
          if (StageLoader.personTag.equals(values[0])) {
            SkillController skillController = new SkillController(context, cache, textSize, centerX);
            if (StageLoader.douguyaTag.equals(values[1])) {// 道具屋
              if (StageLoader.typeATag.equals(values[2])) {// 道具屋A
                Figure figure = new Figure(cache);
                // Every field from index 3 onward is added as text in order; a text can never
                // contain a comma, because the line was split on commas.
                for (int i = 3; i < values.length; i++) {
                  figure.addText(values[i]);
                }
                levelScreen = new WanadouSkill(gameState, figure, skillController, cache, centerX, centerY);
              }
              else if (StageLoader.typeBTag.equals(values[2])) {// 道具屋B
                Figure figure = new Figure(cache);
                for (int i = 3; i < values.length; i++) {
                  figure.addText(values[i]);
                }
                levelScreen = new WanaginSkill(gameState, figure, skillController, cache, centerX, centerY);
              }
              else if (StageLoader.typeSTag.equals(values[2])) {// 道具屋S
                Person person = new Person(cache);
                for (int i = 3; i < values.length; i++) {
                  person.addText(values[i]);
                }
                levelScreen = new WanakinSkill(gameState, person, skillController, cache, centerX, centerY);
              }
            }
            else if (StageLoader.tabibitoTag.equals(values[1])) {// タビビト
              // Here fields 2 and 3 are integers for the sprite, so the text starts at index 4.
              IndexedSprite sprite = new IndexedSprite(cache, Integer.parseInt(values[2]), Integer.parseInt(values[3]));
              for (int i = 4; i < values.length; i++) {
                sprite.addText(values[i]);
              }
              levelScreen = new IndexedToggleSprite(sprite, skillController, cache, centerX, centerY);
            }
          }
          // スイーパー終わり
          if (StageLoader.sweeperEndTag.equals(values[0])) {
            // A sweeperEnd line has nine fields after the tag: five integers, a level name (null
            // unless it is LEVEL1 to LEVEL8), then three integers. The current section's manager,
            // layer and screen are handed over.
            BoardController boardController = new BoardController(Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]), Integer.parseInt(values[4]), Integer.parseInt(values[5]), StageLevel.fromName(values[6]), monsterManager, effectLayer, cache, Integer.parseInt(values[7]), Integer.parseInt(values[8]), Integer.parseInt(values[9]), levelScreen);
            boardController.setScale(scale);
            boards.add(boardController);
            // 最初のボード
            if (boardController.getLevelId() == 1 && !firstBoardReset) {
              boardController.enableGeneration();
              firstBoardReset = true;
            }
          }
          // Without a matching stageEnd, start stays true, and sections after this stage are also
          // loaded until the end of the file.
          if (StageLoader.stageEndTag.equals(values[0])) {// ステージ終わり
            if (gameState.getStage() == Integer.parseInt(values[1])) {
              break;
            }
          }
        }
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return boards;
  }
}
