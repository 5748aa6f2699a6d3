/*
 * Maps board cell values to creatures and drives an alternating flag that is passed to them when
 * drawing. Specs are queued with addMonster and setBoss. populate then fills monsterMap with keys
 * -2, -3 and downward, the same values Board.generate gives its mines, while getMonsterAt sends
 * any value at or below -100, the obstacle block, to the boss. start schedules a PauseTicker that
 * flips the shared volatile paused flag every 600 ms; pause stops the ticker but keeps running set
 * so resume can restart it, while stop also sets stopped, after which start does nothing.
 */
package com.drabebex.game.sprite;

import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.model.Creature;
import com.drabebex.game.model.Monster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class MonsterManager {

    /**
     * The order of specs decides which run of keys each name receives in populate.
     */
    private List monsterSpecs;

    /**
     * Integer cell value to Creature; populate fills it with contiguous keys starting at -2.
     */
    private HashMap monsterMap;

    private BitmapCache images;
    
    private Monster boss;
    
    private MonsterSpec bossSpec;
    
    /**
     * Only stored here and returned by getBossCount.
     */
    private int bossCount;

    /**
     * 생성자
     * 
     * @param images
     */
    public MonsterManager(final BitmapCache images) {
        this.images = images;
        monsterSpecs = new ArrayList();
        monsterMap = new HashMap();
    }

    public final void populate(final int total) {
        // The boss is the first catalog card whose name equals the boss spec name; if none
        // matches, boss stays null and getMonsterAt returns null for obstacle values.
        if (this.bossSpec != null) {
            final String bossMonsterName = this.bossSpec.getName();
            this.boss = null;
            for (final Object element : CardCatalog.cards) {
                final Creature monster = (Creature) element;
                if (monster.getName().equals(bossMonsterName)) {
                    this.boss = (Monster) monster;
                    break;
                }
            }
        }
        
        int key = Board.CELL_START_MARGIN;
        for (final Object element : monsterSpecs) {
            final MonsterSpec spec = (MonsterSpec) element;
            // Each spec count is a percentage of total, rounded down but at least 1: with total
            // 20, a count of 30 gives 6 keys, and a count of 3 gives 60 / 100 = 0, raised to 1.
            // Every spec name must match at least one catalog card, since nextInt(0) throws.
            int count = spec.getCount() * total / 100;
            if (count == 0) {
                count += 1;
            }

            final String monsterName = spec.getName();
            final List monsters = new ArrayList();
            for (final Iterator iter = CardCatalog.cards.iterator(); iter
                    .hasNext();) {
                final Creature monster = (Creature) iter.next();
                if (monster.getName().equals(monsterName)) {
                    monsters.add(monster);
                }
            }

            // Each key gets an independent random pick among the matching cards, so the same card
            // can appear under several keys.
            final Random rand = new Random();
            for (int ii = 0; ii < count; ii++) {
                final Creature monster = (Creature) monsters.get(rand
                        .nextInt(monsters.size()));
                monsterMap.put(key, monster);
                key--;
            }
        }

        // Keys left over up to total go to catalog card 4. If the specs already used more than
        // total keys, this count is negative and nothing is added.
        final int initCount = total - monsterMap.size();
        for (int ii = 0; ii < initCount; ii++) {
            final Creature monster = (Creature) CardCatalog.cards.get(4);
            monsterMap.put(key, monster);
            key--;
        }
    }

    public final void drawMonster(final Canvas canvas, final int cellValue,
            final int x, final int y, final float scale) {

        // cellValue is a raw board value, so mines and obstacle cells both resolve here; values
        // with no entry draw nothing.
        final Creature monster = getMonsterAt(cellValue);
        if (monster != null) {
            monster.drawState(canvas, this.images,
                    scale, x, y, paused);
        }
    }

    /**
     * 몬스터 추가
     * @param name
     * @param count
     */
    public final void addMonster(final String name, final int count) {
        final MonsterSpec spec = new MonsterSpec(this, name, count);
        this.monsterSpecs.add(spec);
    }
    
    /**
     * 몬스터 추가
     * @param name
     * @param count
     * @param bossCount
     */
    public final void setBoss(final String name, final int count, final int bossCount) {
        this.bossSpec = new MonsterSpec(this, name, count);
        this.bossCount = bossCount;
    }

    /**
     * 지정된 몬스터가 있는지 조회한다.
     * @return
     */
    public final boolean hasMonsters() {
        return !this.monsterSpecs.isEmpty();
    }

    /**
     * 지정 셀의 몬스터를 구한다.
     * @param index
     * @return
     */
    public final Creature getMonsterAt(final int index) {
        // Values from -100 downward are the obstacle block and all share the boss; other values
        // are looked up in monsterMap, which returns null for keys never populated.
        if (index <= -100) {
            return this.boss;
        } else {
            return (Creature) this.monsterMap.get(Integer.valueOf(index));
        }
    }

    /**
     * 최종 보스를 그린다.
     * @param canvas
     * @param part
     * @param x
     * @param y
     * @param scale
     */
    public final void drawBoss(final Canvas canvas, final int part, final int x,
            final int y, final float scale) {
        if (this.boss != null) {
            this.boss.drawAtCell(canvas, this.images, part, scale, x, y, this.paused);
        }
    }

    /**
     * 지정된 보스가 있는지 조회한다.
     * @return
     */
    public final boolean hasBoss() {
        return (this.bossSpec != null);
    }

    public final synchronized void start() {
        // Starts only when neither running nor stopped. The PauseTicker first fires after 600 ms
        // and then every 600 ms on the scheduler thread, which is why paused is volatile.
        if (!this.running && !this.stopped) {
            Log.d("MonsterManager", "start run ------>>");
            this.running = true;
            this.stopped = false;

            this.scheduler = Executors.newSingleThreadScheduledExecutor();
            this.startTime = System.currentTimeMillis();
            this.scheduler.scheduleAtFixedRate(new PauseTicker(this), 600,
                    600, TimeUnit.MILLISECONDS);
        }
    }
    
    protected ScheduledExecutorService scheduler = null;

    protected boolean running = false; //실행 상태

    protected boolean stopped = false; //종료 상태

    protected long startTime; //시작시간
    
    protected volatile boolean paused; //중지

    /**
     * 보스 카운터를 구한다.
     * @return
     */
    public final int getBossCount() {
        return this.bossCount;
    }

    /**
     * 스레드를 다시 시작한다.
     */
    public final void resume() {
        // Clearing running lets start pass its guard and build a new scheduler after pause. If the
        // manager was never started, nothing happens; after stop, stopped keeps start from
        // restarting.
        if (this.running) {
            this.running = false;
            start();
        }
    }


    public final void stop() {
        Log.d("MonsterManager", "stop");
        // paused is left true, and stopped is never cleared, so this instance cannot be started
        // again.
        this.paused = true;
        this.stopped = true;

        if (this.scheduler != null) {
            this.scheduler.shutdown();
            this.scheduler =null;
        }
    }
    
    public final void pause() {
        Log.d("MonsterManager", "pause");
        // running stays true, so start alone will not restart the ticker; resume must be used.
        this.paused = true;
        
        if (this.scheduler != null) {
            Log.d("MonsterManager", "stop!!!!");
            this.scheduler.shutdown();
            this.scheduler =null;
        }
    }
    
    private int eIndex = 0;

    private boolean reserved = false;

    public final void release() {
        if (this.monsterMap != null) {
            // Walks the keys from -2 downward, once per map entry, which matches the contiguous
            // keys that populate assigns. After release the map and spec list are null, so
            // populate, getMonsterAt and hasMonsters must not be called again.
            for (int ii = 0; ii < this.monsterMap.size(); ii++) {
                final Creature monster = (Creature) this.monsterMap.get(Board.CELL_START_MARGIN - ii);
                if (monster != null) {
                    monster.release();
                }
            }
            this.monsterMap.clear();
            this.monsterMap = null;
        }
        
        if (this.monsterSpecs != null) {
            for (int ii = 0; ii < this.monsterSpecs.size(); ii++) {
                this.monsterSpecs.get(ii);
            }
            this.monsterSpecs.clear();
            this.monsterSpecs = null;
        }
        
        if (this.boss != null) {
            this.boss.release();
        }
    }
    
}
