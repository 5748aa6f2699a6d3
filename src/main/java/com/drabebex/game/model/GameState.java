/*
 * Keeps the player's progress and settings and persists them in SharedPreferences. This covers
 * stage, life, coins, item counts, sound and control toggles, four present-money slots, and a
 * StageRecord per catalog card. loadPreferences fills the fields, with defaults for missing keys,
 * then rebuilds the records and achievements; savePreferences writes everything through one editor
 * and a single commit. Per-card entries are keyed by the card's name when stored, while in memory
 * records are keyed by the card's position in CardCatalog.cards. During play recordSeen,
 * recordCatch and advanceStage update the state, while caughtCounts and seenCounts live only in
 * memory.
 */
package com.drabebex.game.model;

import android.content.SharedPreferences;

import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.StageLevel;
import com.drabebex.game.catalog.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class GameState {

    /**
     * Starts at 1; startGame resets it to 1 (10 with the debug flag) and advanceStage adds one per
     * clear.
     */
    private int stage = 1;

    /**
     * Maps the card's index in CardCatalog.cards to its StageRecord. Every key must be a valid
     * index, because saving and achievements look the card up by it.
     */
    private HashMap records;

    /**
     * caughtCounts and seenCounts map card index to Integer and are never written to preferences.
     */
    private HashMap caughtCounts;

    private HashMap seenCounts;

    private int life;

    private int coin;

    private int shield;

    private int candle;

    private int torch;

    private int bomb;
    
    private int tornado;

    private int excalibur;
    
    private int meteo;

    private boolean godFinger;

    private boolean pickaxe;

    private int keyCount;

    /**
     * Raised in tiers by advanceStage and copied into life by startGame.
     */
    private int maxLife;

    private int totalGames;

    private int clearGames;

    /**
     * Read once, on the first startGame, and compared with "TRUE" to give the debug loadout.
     */
    private String debugFlag;

    /**
     * Holds achievement ids 1 and 2 as rebuilt by updateAchievements.
     */
    private ArrayList achievements;

    private boolean bgmOn;

    private boolean soundOn;

    private boolean vibrationOn;

    private boolean controllerOn;

    /**
     * Highest stage cleared; advanceStage only raises it, and the maxLife tiers are derived from
     * it.
     */
    private int clearStage;

    private StageLevel difficulty;

    /**
     * These strings are the preference keys. stageKey and newKey are also appended to card names
     * for per-card entries, so changing a value leaves earlier saves unread.
     */
    private static String stageKey = "STAGE";

    private static String clearGamesKey = "CLEAR_GAMES";

    private static String totalGamesKey = "TOTAL_GAMES";

    private static String newKey = "NEW";

    private static String clearStageKey = "CLEAR_STAGE";

    private static String difficultyKey = "DIFFICULTY";

    private static String lifeKey = "LIFE";

    private static String maxLifeKey = "MAX_LIFE";

    private static String coinKey = "COIN";

    private static String keyItemKey = "KEY";

    private static String shieldKey = "SHIELD";

    private static String candleKey = "CANDLE";

    private static String torchKey = "TORCH";

    private static String bombKey = "BOMB";
    
    private static String tornadoKey = "TORNADO";

    private static String excaliburKey = "EXCALIBUR";
    
    private static String meteoKey = "METEO";

    private static String godFingerKey = "GOD_FINGER";

    private static String pickaxeKey = "PICKAXE";
    
    private static String bgmKey = "BGM";
    
    private static String soundKey = "SOUND";
    
    private static String vibrationKey = "VB";
    
    private static String controllerKey = "CONTROLLER";
    
    private static String monstersKey = "MONSTERS";

    private static String stageMonstersKey = "STAGE_MONSTERS";
    
    private static String wanaLevelKey = "WANA_LEVEL";

    private static String presentMoneyKey = "PRESENT_MONEY";

    private HashMap presentMoney;

    private static String kokutiKey = "KOKUTI";
    
    private boolean kokuti;

    /**
     * Defaults to LEVEL_ONE and is changed only through setWanaLevel here.
     */
    private int wanaLevel = LEVEL_ONE;
    
    public static int LEVEL_ONE = 1;
    
    public static int LEVEL_TWO = 2;
    
    public static int LEVEL_THREE = 3;
    
    public static int LEVEL_FOUR = 4;

    /**
     * Slot numbers serve both as presentMoney keys and as suffixes of their preference keys; for
     * example slot 15 is stored under PRESENT_MONEY15 with a default of 100.
     */
    private int presentSlotOne = 15;
    private int presentSlotTwo = 25;
    private int presentSlotThree = 27;
    private int presentSlotFour = 28;

    public GameState() {
        this.records = new HashMap();
        this.caughtCounts = new HashMap();
        this.seenCounts = new HashMap();
        this.achievements = new ArrayList();
        this.presentMoney = new HashMap();
    }

    /**
     * Rebuilds the list from scratch. It adds id 1 when the card named モモー has more than 10 plays,
     * so 11 or more, and id 2 when clearStage is at least 5. The break stops the scan at the first
     * matching record, so id 1 is added once.
     */
    private void updateAchievements() {
        this.achievements.clear();
        for (Iterator it = this.records.keySet().iterator(); it.hasNext();) {
            int key = (Integer) it.next();
            Creature card = (Creature) CardCatalog.cards.get(key);
            if (card.getName().equals("モモー")) {
                StageRecord record = (StageRecord) this.records.get(key);
                if (record.getPlays() > 10) {
                    this.achievements.add(Integer.valueOf(1));
                    break;
                }
            }
        }
        if (this.clearStage >= 5) {
            this.achievements.add(Integer.valueOf(2));
        }
    }

    /**
     * Same empty collections as the constructor. reloadPreferences needs this because loadRecords
     * only adds entries and never removes old ones.
     */
    private void initCollections() {
        this.records = new HashMap();
        this.caughtCounts = new HashMap();
        this.seenCounts = new HashMap();
        this.achievements = new ArrayList();
        this.presentMoney = new HashMap();
    }

    /**
     * Each record becomes three entries: plays under the card name, stage under name + STAGE, and
     * the new flag under name + NEW. Cards that share a name would overwrite each other's entries.
     */
    private void saveRecords(SharedPreferences.Editor editor) {
        for (Iterator it = this.records.keySet().iterator(); it.hasNext();) {
            int recordId = (Integer) it.next();
            Creature card = (Creature) CardCatalog.cards.get(recordId);
            StageRecord record = (StageRecord) this.records.get(recordId);
            editor.putInt(card.getName(), record.getPlays());
            editor.putInt(card.getName() + stageKey, record
                    .getStage());
            editor.putBoolean(card.getName() + newKey, record
                    .isNew());
        }
    }

    /**
     * cardId advances with each card in the loop header, so it matches the card's list position. A
     * record is made only when plays or stage is above zero; a stored new flag alone does not
     * bring one back.
     */
    private void loadRecords(SharedPreferences prefs) {
        int cardId = 0;
        for (Iterator it = CardCatalog.cards.iterator(); it.hasNext(); cardId++) {
            Creature card = (Creature) it.next();
            int plays = prefs.getInt(card.getName(), 0);
            int stage = prefs.getInt(card.getName() + stageKey, 0);
            boolean isNew = prefs.getBoolean(card.getName() + newKey,
                    false);
            if (plays > 0 || stage > 0) {
                StageRecord record = new StageRecord();
                record.setPlays(plays);
                record.setStage(stage);
                record.setNew(isNew);
                this.records.put(cardId, record);
            }
        }
    }

    public static void ping() {
    }

    /**
     * The map and list getters return the live collections, so changes made by callers act on this
     * state directly.
     */
    public final HashMap getCaughtCounts() {
        return this.caughtCounts;
    }

    public final HashMap getSeenCounts() {
        return this.seenCounts;
    }

    public final HashMap getRecords() {
        return this.records;
    }

    public final int getWanaLevel() {
        return this.wanaLevel;
    }

    public final int getShield() {
        return this.shield;
    }

    public final void clearCounts() {
        this.caughtCounts.clear();
        this.seenCounts.clear();
    }

    /**
     * Sets clearStage to the larger of itself and stage, then moves to the next stage. It then
     * sets maxLife to a tier of 3 below 10, adding one per 5 cleared stages up to 8 at 30. For
     * example, clearing stage 14 with maxLife 3 gives clearStage 14, stage 15 and maxLife 4, and
     * returns true. maxLife is never lowered, and life is not touched here.
     */
    public final boolean advanceStage() {
        boolean maxLifeRaised = false;
        if (this.clearStage <= this.stage) {
            this.clearStage = this.stage;
        }
        this.stage += 1;
        int nextMaxLife;
        if (this.clearStage >= 30) {
            nextMaxLife = 8;
        } else if (this.clearStage >= 25) {
            nextMaxLife = 7;
        } else if (this.clearStage >= 20) {
            nextMaxLife = 6;
        } else if (this.clearStage >= 15) {
            nextMaxLife = 5;
        } else if (this.clearStage >= 10) {
            nextMaxLife = 4;
        } else {
            nextMaxLife = 3;
        }
        if (maxLife < nextMaxLife) {
            maxLifeRaised = true;
            maxLife = nextMaxLife;
        }
        return maxLifeRaised;
    }

    /**
     * Recomputed on every call, so a list returned earlier is cleared and refilled by the next
     * call.
     */
    public final ArrayList getAchievements() {
        updateAchievements();
        return this.achievements;
    }

    /**
     * Missing keys fall back to new-game defaults: totalGames 1, stage 1, life and maxLife 3,
     * difficulty index 1, and all toggles on.
     */
    public final void loadPreferences(SharedPreferences prefs) {
        this.totalGames = prefs.getInt(totalGamesKey, 1);
        this.clearGames = prefs.getInt(clearGamesKey, 0);
        this.stage = prefs.getInt(stageKey, 1);
        this.clearStage = prefs.getInt(clearStageKey, 0);
        // Saved as ordinal() by savePreferences and turned back through StageLevel.fromIndex.
        this.difficulty = StageLevel.fromIndex(prefs.getInt(difficultyKey, 1));
        this.life = prefs.getInt(lifeKey, 3);
        this.maxLife = prefs.getInt(maxLifeKey, 3);
        this.coin = prefs.getInt(coinKey, 0);
        this.keyCount = prefs.getInt(keyItemKey, 0);
        this.shield = prefs.getInt(shieldKey, 0);
        this.candle = prefs.getInt(candleKey, 0);
        this.torch = prefs.getInt(torchKey, 0);
        this.bomb = prefs.getInt(bombKey, 0);
        this.tornado = prefs.getInt(tornadoKey, 0);
        this.excalibur = prefs.getInt(excaliburKey, 0);
        this.meteo = prefs.getInt(meteoKey, 0);
        this.godFinger = prefs.getBoolean(godFingerKey, false);
        this.pickaxe = prefs.getBoolean(pickaxeKey, false);
        this.kokuti = prefs.getBoolean(kokutiKey, false);
        this.bgmOn = prefs.getBoolean(bgmKey, true);
        this.soundOn = prefs.getBoolean(soundKey, true);
        this.vibrationOn = prefs.getBoolean(vibrationKey, true);
        this.controllerOn = prefs.getBoolean(controllerKey, true);
        this.wanaLevel = prefs.getInt(wanaLevelKey, LEVEL_ONE);
        // Every load puts all four slots, which getPresentMoney, resetPresentMoney and
        // savePreferences rely on.
        this.presentMoney.put(presentSlotOne, prefs.getInt(presentMoneyKey + Integer.toString(presentSlotOne), 100));
        this.presentMoney.put(presentSlotTwo, prefs.getInt(presentMoneyKey + Integer.toString(presentSlotTwo), 200));
        this.presentMoney.put(presentSlotThree, prefs.getInt(presentMoneyKey + Integer.toString(presentSlotThree), 200));
        this.presentMoney.put(presentSlotFour, prefs.getInt(presentMoneyKey + Integer.toString(presentSlotFour), 500));
        // Records must be loaded before updateAchievements, which reads them along with
        // clearStage.
        loadRecords(prefs);
        updateAchievements();
    }

    public final void setBgmOn(boolean value) {
        this.bgmOn = value;
    }

    /**
     * True when plays minus catches is 0, which also covers a card absent from both maps.
     */
    public final boolean isFirstCatch(int cardId) {
        int playCount = 0;
        if (this.records.containsKey(cardId)) {
            playCount = ((StageRecord) this.records.get(cardId)).getPlays();
        }
        int catchCount = 0;
        if (this.caughtCounts.containsKey(cardId)) {
            catchCount = ((Integer) this.caughtCounts.get(cardId)).intValue();
        }
        // plays persists across sessions while caughtCounts is per session. So a card saved with 5
        // plays and not yet caught gives false, and a card caught once for the very first time
        // gives 1 - 1 = 0, true.
        return playCount - catchCount == 0;
    }

    /**
     * Subtracts amount from plays as given and returns true; an id with no record changes nothing
     * and returns false.
     */
    public final boolean consumeRecord(int recordId, int amount) {
        boolean isConsumed = false;
        if (this.records.containsKey(recordId)) {
            StageRecord record = (StageRecord) this.records.get(recordId);
            record.setPlays(record.getPlays() - amount);
            this.records.put(recordId, record);
            isConsumed = true;
        }
        return isConsumed;
    }

    public final void startGame() {
        this.totalGames += 1;
        this.stage = 1;
        // Each new game starts with full life.
        this.life = this.maxLife;
        if (this.debugFlag == null) {
            this.debugFlag = StringResources.lookupString("monstersweeper.debug");
        }
        // When the flag is TRUE the run starts at stage 10 with a fixed stock of items.
        if (this.debugFlag.equals("TRUE")) {
            this.stage = 10;
            this.godFinger = true;
            this.pickaxe = false;
            this.candle = 10;
            this.torch = 10;
            this.bomb = 10;
            this.keyCount = 3;
            this.tornado = 10;
        }
    }

    /**
     * Catches and plays both rise by one, so isFirstCatch for this card does not change. The first play
     * marks the record new, and its stage is set to the current stage.
     */
    public final void recordCatch(int cardId) {
        int catchCount = 0;
        if (this.caughtCounts.containsKey(cardId)) {
            catchCount = (Integer) this.caughtCounts.get(cardId);
        }
        // Catch counts live only in memory; the saved plays count is what persists.
        this.caughtCounts.put(cardId, catchCount + 1);
        StageRecord sr;
        int playCount = 0;
        if (this.records.containsKey(cardId)) {
            sr = (StageRecord) this.records.get(cardId);
            playCount = sr.getPlays();
        } else {
            sr = new StageRecord();
        }
        playCount++;
        if (playCount == 1) {
            sr.setNew(true);
        }
        sr.setPlays(playCount);
        sr.setStage(this.stage);
        this.records.put(cardId, sr);
    }

    /**
     * Clears every stored preference and commits before loading, so loadPreferences sees only
     * defaults and all saved progress is wiped. initCollections must run in between, because
     * loadRecords would otherwise leave old records in place.
     */
    public final void reloadPreferences(SharedPreferences prefs) {
        SharedPreferences.Editor e = prefs.edit();
        e.clear();
        e.commit();
        initCollections();
        loadPreferences(prefs);
    }

    public final void setSoundOn(boolean value) {
        this.soundOn = value;
    }

    /**
     * Sums plays over all records; with no records the result is 0.
     */
    public final int getTotalCount() {
        int total = 0;
        for (Iterator it = this.records.keySet().iterator(); it.hasNext();) {
            int cardId = (Integer) it.next();
            StageRecord sr = (StageRecord) this.records.get(cardId);
            total += sr.getPlays();
        }
        return total;
    }

    /**
     * Counts a sighting and makes sure the card has a record at the current stage, without
     * touching plays. A seen-only record has plays 0 but a stage of 1 or more, so after save and
     * load it still comes back.
     */
    public final void recordSeen(int cardId) {
        int visits = 0;
        if (this.seenCounts.containsKey(cardId)) {
            visits = (Integer) this.seenCounts.get(cardId);
        }
        visits++;
        this.seenCounts.put(cardId, visits);
        StageRecord stageRecord;
        if (this.records.containsKey(cardId)) {
            stageRecord = (StageRecord) this.records.get(cardId);
        } else {
            stageRecord = new StageRecord();
        }
        stageRecord.setStage(this.stage);
        this.records.put(cardId, stageRecord);
    }

    /**
     * loadPreferences must have run first. difficulty is dereferenced and the four present-money
     * values are unboxed, which throws if the map lacks a slot.
     */
    public final void savePreferences(SharedPreferences prefs) {
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(totalGamesKey, this.totalGames);
        e.putInt(clearGamesKey, this.clearGames);
        e.putInt(stageKey, this.stage);
        e.putInt(clearStageKey, this.clearStage);
        e.putInt(difficultyKey, this.difficulty.ordinal());
        e.putInt(lifeKey, this.life);
        e.putInt(maxLifeKey, this.maxLife);
        e.putInt(coinKey, this.coin);
        e.putInt(keyItemKey, this.keyCount);
        e.putInt(shieldKey, this.shield);
        e.putInt(candleKey, this.candle);
        e.putInt(torchKey, this.torch);
        e.putInt(bombKey, this.bomb);
        e.putInt(tornadoKey, this.tornado);
        e.putInt(excaliburKey, this.excalibur);
        e.putInt(meteoKey, this.meteo);
        e.putBoolean(godFingerKey, this.godFinger);
        e.putBoolean(pickaxeKey, this.pickaxe);
        e.putBoolean(kokutiKey, this.kokuti);
        e.putBoolean(bgmKey, this.bgmOn);
        e.putBoolean(soundKey, this.soundOn);
        e.putBoolean(vibrationKey, this.vibrationOn);
        e.putBoolean(controllerKey, this.controllerOn);
        e.putInt(wanaLevelKey, this.wanaLevel);
        e.putInt(presentMoneyKey + Integer.toString(presentSlotOne), (Integer) this.presentMoney.get(presentSlotOne));
        e.putInt(presentMoneyKey + Integer.toString(presentSlotTwo), (Integer) this.presentMoney.get(presentSlotTwo));
        e.putInt(presentMoneyKey + Integer.toString(presentSlotThree), (Integer) this.presentMoney.get(presentSlotThree));
        e.putInt(presentMoneyKey + Integer.toString(presentSlotFour), (Integer) this.presentMoney.get(presentSlotFour));
        saveRecords(e);
        // Nothing reaches storage until this commit.
        e.commit();
    }

    public final void setVibrationOn(boolean value) {
        this.vibrationOn = value;
    }

    public final int getTotalGames() {
        return this.totalGames;
    }

    /**
     * slot must be one of the four loaded slots; any other key unboxes null and throws.
     */
    public final int getPresentMoney(int slot) {
        return (Integer) this.presentMoney.get(slot);
    }

    public final void setControllerOn(boolean value) {
        this.controllerOn = value;
    }

    public final int getClearGames() {
        return this.clearGames;
    }

    /**
     * Returns the amount held before and sets the slot to 0; the same slot rule as getPresentMoney
     * applies.
     */
    public final int resetPresentMoney(int slot) {
        return (Integer) this.presentMoney.put(slot, 0);
    }

    public final int getCandle() {
        return this.candle;
    }

    public final void setClearGames(int value) {
        this.clearGames = value;
    }

    public final int getTorch() {
        return this.torch;
    }

    public final void setCandle(int value) {
        this.candle = value;
    }

    public final int getBomb() {
        return this.bomb;
    }

    public final void setTorch(int value) {
        this.torch = value;
    }

    public final int getTornado() {
        return this.tornado;
    }

    public final void setBomb(int value) {
        this.bomb = value;
    }

    public final int getExcalibur() {
        return this.excalibur;
    }

    public final void setTornado(int value) {
        this.tornado = value;
    }

    public final int getMeteo() {
        return this.meteo;
    }

    public final void setExcalibur(int value) {
        this.excalibur = value;
    }

    public final boolean isGodFinger() {
        return this.godFinger;
    }

    public final void setMeteo(int value) {
        this.meteo = value;
    }

    public final boolean hasPickaxe() {
        return this.pickaxe;
    }

    public final void setKeyCount(int value) {
        this.keyCount = value;
    }

    public final boolean isKokuti() {
        return this.kokuti;
    }

    /**
     * An id without a record is ignored.
     */
    public final void markRecordNotNew(int recordId) {
        StageRecord record = null;
        if (this.records.containsKey(recordId)) {
            record = (StageRecord) this.records.get(recordId);
        }
        if (record != null) {
            record.setNew(false);
        }
    }

    public final void setStage(int value) {
        this.stage = value;
    }

    public final int getKeyCount() {
        return this.keyCount;
    }

    public final void setLife(int value) {
        this.life = value;
    }

    public final boolean isBgmOn() {
        return this.bgmOn;
    }

    public final void setCoin(int value) {
        this.coin = value;
    }

    public final boolean isSoundOn() {
        return this.soundOn;
    }

    public final void setWanaLevel(int value) {
        this.wanaLevel = value;
    }

    public final boolean isVibrationOn() {
        return this.vibrationOn;
    }

    public final void setShield(int value) {
        this.shield = value;
    }

    public final boolean isControllerOn() {
        return this.controllerOn;
    }

    public final int getClearStage() {
        return this.clearStage;
    }

    /**
     * After a reset the next advanceStage sets clearStage from the current stage; maxLife stays
     * where it was.
     */
    public final void resetClearStage() {
        this.clearStage = 0;
    }

    public final int getStage() {
        return this.stage;
    }

    public final int getLife() {
        return this.life;
    }

    public final int getMaxLife() {
        return this.maxLife;
    }

    public final int getCoin() {
        return this.coin;
    }

}
