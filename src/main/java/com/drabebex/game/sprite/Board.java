/*
 * Holds a bordered game board in three parallel [y][x] arrays (cell values, revealed state and
 * marker flags), plus the counters that decide win and loss. The constructor frames the border and
 * writes skill cells taken from an EffectLayer. enableGeneration must be called before generate or
 * open do anything. generate lays an optional 3x3 obstacle block, numbered mines, neighbour
 * counts, items and a key or crown. open and the uncover methods reveal cells and raise
 * revealedCount, which isComplete compares with the safe-cell total set by generate; reset clears
 * the interior so generate can run again.
 */
package com.drabebex.game.sprite;

import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.model.AnimatedSprite;
import com.drabebex.game.model.CellData;
import com.drabebex.game.model.Figure;
import com.drabebex.game.model.FrameTicker;
import com.drabebex.game.model.IndexedSprite;
import com.drabebex.game.model.Spark;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Grids are indexed [y][x]. Cell values: -1 border, 0 empty, 1 to 8 adjacent mine count, -2 and
 * below mines, -100 to -108 the obstacle block, the CELL_ item codes, CELL_BASE plus type for
 * skills. revealed is 1 once a cell is revealed.
 */
public final class Board {

    /** 발판 주위 상하좌우 및 대각선 */
    private static final int[] neighbourDx =
            {
                    -1, 0, 1, -1, 1, -1, 0, 1
            };

    /** 발판 주위 상하좌우 및 대각선 */
    private static final int[] neighbourDy =
            {
                    -1, -1, -1, 0, 0, 1, 1, 1
            };

    /** 상하좌우 */
    private static final int[] dxCross =
            {
                    -1, 0, 1, 0
            };

    /** 상하좌우 */
    private static final int[] dyCross =
            {
                    0, -1, 0, 1
            };
    
    /** 지뢰 데이터 시작 */
    public static final int CELL_START_MARGIN = -2;
    
    /** 기본값 */
    public static final int CELL_BASE = 50;
    
    /** 보석 */
    public static final int CELL_GEM = 10;
    
    /** 가시 */
    public static final int CELL_SPIKE = 20;
    
    /** 얼음 */
    public static final int CELL_ICE = 25;
    
    /** 함정 */
    public static final int CELL_TRAP = 30;
    
    /** 열쇠 */
    public static final int CELL_KEY = 40;
    
    /** 크라운 */
    public static final int CELL_CROWN = 41;
    
    /** 장해물 */
    private static int CELLS_OBSTACLE = 50;

    /**
     * Threshold at and above which isExit and isWall report a cell; a Spark skill of type 0 lands
     * exactly on it (CELL_BASE + 0 + 10 = 60).
     */
    private static final int CELLS_ENEMY_PLANT = 60;

    /**
     * width and height include the one-cell border, so the playable interior is (width - 2) by
     * (height - 2).
     */
    private int width;

    private int height;

    /**
     * Mine cells hold -2 for the first mine placed, -3 for the second and so on; MonsterManager
     * uses these same values as its monster keys.
     */
    private int[][] cells;

    /**
     * 1 means revealed and 0 hidden; border cells start at 1, which the placement checks in
     * generate treat as occupied.
     */
    private int[][] revealed;

    /**
     * Marker per cell: -1 border, 0 none, 1 flag (set by uncover on mines and by toggleFlag), 2
     * question, 3 mine mark, 4 doubt, 5 flagged, 6 maybe. Only value 1 counts for isFlag and so
     * blocks floodReveal.
     */
    private int[][] flags;

    /**
     * Number of non-mine interior cells the player must reveal. It is -1 until generate runs and
     * again after reset, so isComplete stays false while revealedCount is 0 or more.
     */
    private int safeCellTotal = -1;

    /**
     * Set by open on a hidden mine or obstacle, and cleared at the start of every armed open call.
     */
    private boolean lost = false;

    /**
     * Raised by floodReveal, uncover and open; reveal() sets revealed without adding here.
     */
    private int revealedCount = 0;

    /**
     * Set by enableGeneration; generate and open do nothing while it is false, and reset leaves it
     * set.
     */
    private boolean armed = false;

    /**
     * True until an armed generate finishes; reset does not set it back.
     */
    private boolean unplaced = true;

    private int unusedCount = 0;

    /**
     * 생성자
     * 
     * @param wide
     * @param tall
     */
    Board(final int wide, final int tall, final EffectLayer skillLayer) {
        // The grids are sized with the border included; Java zero-fills them, so interior cells
        // start empty, hidden and unmarked.
        this.width = wide;
        this.height = tall;
        this.cells = new int[height][width];
        this.revealed = new int[height][width];
        this.flags = new int[height][width];

        //테두리 지정
        for (int xx = 0; xx < wide; xx++) {
            // Border: cell -1, revealed 1, flag -1. revealed 1 keeps every placement loop off it,
            // and -1 is not passable, which stops floodReveal at the edge.
            this.cells[0][xx] = -1;
            this.cells[height - 1][xx] = -1;
            this.revealed[0][xx] = 1;
            this.revealed[height - 1][xx] = 1;
            this.flags[0][xx] = -1;
            this.flags[height - 1][xx] = -1;
        }
        for (int yy = 0; yy < height; yy++) {
            this.cells[yy][0] = -1;
            this.cells[yy][wide - 1] = -1;
            this.revealed[yy][0] = 1;
            this.revealed[yy][wide - 1] = 1;
            this.flags[yy][0] = -1;
            this.flags[yy][wide - 1] = -1;
        }

        // Each CellData gets CELL_BASE plus its type, and a Spark gets ten more: type 3 becomes
        // 53, or 63 as a Spark. These values are above every item code, so isPassable rejects them
        // and the placement loops in generate skip them as already filled.
        if (skillLayer != null) {
            //스킬 표시
            final List skills = skillLayer.getSkills();
            for (final Object element : skills) {
                final CellData image = (CellData) element;
                if (image instanceof Spark) {
                    this.cells[image.getCellY()][image.getCellX()] = CELL_BASE + image.getType() + 10;
                } else if (image instanceof CellData) {
                    this.cells[image.getCellY()][image.getCellX()] = CELL_BASE + image.getType();
                }
            }
        }
    }

    /**
     * Empty cells and the six item codes are passable. Numbers 1 to 8, mines, obstacles, the
     * border and skill values are not, so floodReveal stops in front of numbers and the second
     * pass in open reveals those separately.
     */
    private boolean isPassable(final int xx, final int yy) {
        return this.cells[yy][xx] == 0
                || this.cells[yy][xx] == CELL_GEM
                || this.cells[yy][xx] == CELL_SPIKE
                || this.cells[yy][xx] == CELL_ICE
                || this.cells[yy][xx] == CELL_TRAP
                || this.cells[yy][xx] == CELL_KEY
                || this.cells[yy][xx] == CELL_CROWN;
    }

    /**
     * Opened means passable and revealed; numbered cells never count as opened even when shown.
     */
    private boolean isOpened(final int x, final int y) {
        return isPassable(x, y) && revealed[y][x] == 1;
    }

    /**
     * A cell joins the flood when it is passable, not flagged with value 1, and still hidden; the
     * hidden test is what stops the recursion from revisiting cells.
     */
    private boolean canFloodReveal(final int x, final int y) {
        return isPassable(x, y) && !isFlag(x, y)
                && revealed[y][x] != 1;
    }

    /**
     * Recursive four-way fill: reveals and counts (x, y) if it qualifies, then descends into each
     * left, up, right and down neighbour that qualifies. The start cell itself need not qualify,
     * so a flagged empty start still spreads to its neighbours. Border cells never qualify, so the
     * indices stay inside the arrays.
     */
    private void floodReveal(final int x, final int y) {
        if (canFloodReveal(x, y)) {
            revealed[y][x] = 1;
            SoundManager.playOpenYami();
            this.revealedCount++;
        }

        for (int ii = 0; ii < 4; ii++) {
            if (canFloodReveal(x + dxCross[ii], y + dyCross[ii])) {
                floodReveal(x + dxCross[ii], y + dyCross[ii]);
            }
        }
    }

    /**
     * 셀 상태 변경
     * 
     * @param x
     * @param y
     */
    public final void uncover(final int x, final int y) {

        // -1 passes this test, but border cells already have revealed 1, so they are never counted.
        final boolean openThis = this.cells[y][x] > CELL_START_MARGIN
                && this.revealed[y][x] != 1;
        if (openThis) {
            revealed[y][x] = 1;
            this.revealedCount++;
        }

        // Hidden mines and obstacle cells are not revealed but get flag 1, which isFlag reports
        // and which keeps floodReveal off them.
        if (this.cells[y][x] <= CELL_START_MARGIN && revealed[y][x] != 1) {
            if (!(revealed[y][x] == 1)) {
                this.flags[y][x] = 1;
            }
        }
    }

    //주위 9개 변경
    public final void uncoverNeighbors(final int xx, final int yy) {
        // Applies uncover at (xx, yy) shifted by each of the nine offset pairs in
        // CardCatalog.offsetX3 and offsetY3. Pairs that land outside the arrays are skipped, and
        // border cells inside them are already revealed, so uncover leaves them unchanged.
        for (int kk = 0; kk < 9; kk++) {
            final int yCoord = yy + CardCatalog.offsetY3[kk];
            final int xCoord = xx + CardCatalog.offsetX3[kk];
            if (xCoord >= 0 && this.width > xCoord
                    && yCoord >= 0 && this.height > yCoord) {
                uncover(xCoord, yCoord);
            }
        }
    }

    //가로5개, 세로5개
    public final void uncoverWide(final int xx, final int yy) {
        // Same as uncoverNeighbors but with the 25 offset pairs in CardCatalog.offsetX5 and
        // offsetY5.
        for (int kk = 0; kk < 25; kk++) {
            final int yCoord = yy + CardCatalog.offsetY5[kk];
            final int xCoord = xx + CardCatalog.offsetX5[kk];
            if (xCoord >= 0 && this.width > xCoord
                    && yCoord >= 0 && this.height > yCoord) {
                uncover(xCoord, yCoord);
            }
        }
    }

    public final void uncoverCross(final int xx, final int yy) {
        // The cell at (xx, yy) is visited twice but counted once, since the first uncover sets
        // revealed. xx and yy must lie inside the arrays.
        for (int kk = 1; kk < this.width - 1; kk++) {
            uncover(kk, yy);
        }
        // The column pass skips the top and bottom border rows, just as the row pass skips the
        // side columns.
        for (int kk = 1; kk < this.height - 1; kk++) {
            uncover(xx, kk);
        }
    }

    /**
     * 셀 상태 변경
     * 
     * @param x
     * @param y
     */
    public final void unmarkCell(final int x, final int y) {
        // Clears any marker, including the flag 1 set by uncover, which lets floodReveal reach the
        // cell again.
        this.flags[y][x] = 0;
    }

    /**
     * 셀 상태 변경
     * 
     * @param x
     * @param y
     */
    public final void markQuestion(final int x, final int y) {
        this.flags[y][x] = 2;
    }

    /**
     * 폭 구하기
     * 
     * @return
     */
    public final int getWidth() {
        return this.width;
    }

    public final ArrayList getGems(final int stage) {
        final ArrayList gems = new ArrayList();
        // Scans the interior column by column (x outer), so tickers come out ordered by x and then
        // y. Each gem cell yields a new FrameTicker for the given stage, whether or not it is
        // revealed.
        for (int xx = 1; xx < this.width - 1; xx++) {
            for (int yy = 1; yy < this.height - 1; yy++) {
                if (this.cells[yy][xx] == Board.CELL_GEM) {
                    gems.add(new FrameTicker(stage, xx, yy));
                }
            }
        }
        return gems;
    }

    public final void generate(final int safeFirstCellX,
            final int safeFirstCellY,
            final int mines,
            final int gems,
            final int spikes,
            final int ices,
            final int traps,
            final AnimatedSprite specialObj, boolean placeObstacle) {
        // Does nothing until enableGeneration has been called. Every placement retries random
        // cells until a free one is found, so each count must fit in the free interior cells or
        // the loop does not return.
        if (this.armed) {
            // Interior size minus mines, since (width - 2)(height - 2) expands to the first four
            // terms. Example: a 10 by 10 board with 10 mines gives 100 - 20 - 20 + 4 - 10 = 54
            // safe cells, or 45 once the nine obstacle cells are taken off below.
            this.safeCellTotal = this.width * this.height - this.width * 2
                    - this.height * 2 + 4 - mines;

            // Seeded from the clock, so each call normally gives a different layout.
            final Random rand = new Random(System.currentTimeMillis());
            
            if (placeObstacle) {
                // Counts down from 0 so that the block cells get the values -100 to -108.
                int obstacleIndex = 0;

                // The nine block cells are removed from the safe total. Exactly one block is
                // placed: a rejected position decrements obstaCount and continues, so the loop
                // test obstaCount <= 0 passes again until a spot is accepted.
                this.safeCellTotal -= 9;
                
                // 장해물 - 3 X 3 장해물 추가
                for (int obstaCount = 0; obstaCount <= 0; ++obstaCount) {
                    final int colIndex = rand.nextInt(this.width);
                    final int rowIndex = rand.nextInt(this.height);

                    // (colIndex, rowIndex) is the block's top-left; rejects blocks containing the
                    // safe first cell or running past the far edge. The revealed check below
                    // rejects blocks touching the border.
                    if ((colIndex > safeFirstCellX
                            || colIndex + 2 < safeFirstCellX
                            || rowIndex > safeFirstCellY || rowIndex + 2 < safeFirstCellY)
                            && colIndex + 2 < this.width && rowIndex + 2 < this.height) {
                        // Every cell of the block must be empty and hidden; because the border is
                        // revealed, this also keeps the block inside the interior.
                        boolean areaFree = true;
                        for (int row = 0; row < 3; row++ ) {
                            for (int col = 0; col < 3; col++ ) {
                                if (this.cells[rowIndex + row][colIndex + col] != 0
                                        || this.revealed[rowIndex + row][colIndex
                                                + col] != 0) {
                                    areaFree = false;
                                }
                            }
                        }
                        if (!areaFree) {
                            obstaCount--;
                            continue;
                        } else {
                            // Values are written column by column. For a block with top-left (c,
                            // r), (c, r) gets -100, (c, r+1) -101, (c, r+2) -102, (c+1, r) -103,
                            // and so on up to (c+2, r+2) at -108. MonsterManager.getMonsterAt maps
                            // every value at or below -100 to the boss, and open reveals all nine
                            // cells together.
                            for (int col = 0; col < 3; col++ ) {
                                for (int row = 0; row < 3; row++ ) {
                                    this.cells[rowIndex + row][colIndex + col] = 
                                            obstacleIndex - 100;
                                    obstacleIndex--;
                                }
                            }
                        }
                    } else {
                        obstaCount--;
                        continue;
                    }
                }
            }

            // 지뢰
            for (int mineCount = 0; mineCount < mines; mineCount++) {
                // The n-th mine placed holds -(n+1), so the first is -2 and the second -3. A draw
                // is rejected if it hits the safe first cell or any filled or revealed cell, and
                // the counter is then decremented for a retry. Only the exact first cell is
                // excluded, so its neighbours may still be mines.
                final int col = rand.nextInt(this.width);
                final int row = rand.nextInt(this.height);

                final boolean isSafeCell = col == safeFirstCellX
                        && row == safeFirstCellY;
                final boolean isDupe = cells[row][col] != 0
                        || revealed[row][col] != 0;
                if (!isSafeCell && !isDupe) {
                    this.cells[row][col] = mineCount * -1 - 2;
                } else {
                    mineCount--;
                }
            }

            // 숫자 타일 - 지뢰 수 계산
            for (int xx = 1; xx < this.width - 1; xx++) {
                for (int yy = 1; yy < this.height - 1; yy++) {
                    // Only cells that are still empty and hidden get a count; mines, obstacle
                    // cells and skill cells keep their values. Cells with no adjacent mine or
                    // obstacle stay 0 here, and the item loops below can only use those cells.
                    if (this.cells[yy][xx] == 0
                            && this.revealed[yy][xx] == 0) {
                        int mineCount = 0;
                        for (int ii = 0; ii < 8; ii++) {
                            // neighbourDx is added to x and neighbourDy to y, covering the eight
                            // neighbours. Obstacle cells are at or below -2, so they count as
                            // mines here.
                            if (this.cells[yy + neighbourDy[ii]][xx + neighbourDx[ii]] <= CELL_START_MARGIN) {
                                mineCount++;
                            }
                        }
                        this.cells[yy][xx] = mineCount;
                    }
                }
            }

            // 보석
            for (int gemCount = 0; gemCount < gems; gemCount++) {
                // Items are placed after counting, so the isDupe test limits them to cells with a
                // count of 0, which have no mine or obstacle among their eight neighbours. The
                // same retry rule applies to the spike, ice and trap loops below.
                final int col = rand.nextInt(this.width);
                final int row = rand.nextInt(this.height);

                final boolean isSafeCell = col == safeFirstCellX
                        && row == safeFirstCellY;
                final boolean isDupe = cells[row][col] != 0
                        || revealed[row][col] != 0;
                if (!isSafeCell && !isDupe) {
                    this.cells[row][col] = CELL_GEM;
                } else {
                    gemCount--;
                }
            }

            // 가시 함정
            for (int spikeCount = 0; spikeCount < spikes; spikeCount++) {
                final int col = rand.nextInt(this.width);
                final int row = rand.nextInt(this.height);

                final boolean isSafeCell = col == safeFirstCellX
                        && row == safeFirstCellY;
                final boolean isDupe = cells[row][col] != 0
                        || revealed[row][col] != 0;
                if (!isSafeCell && !isDupe) {
                    this.cells[row][col] = CELL_SPIKE;
                } else {
                    spikeCount--;
                }
            }

            // 얼음 함정
            for (int iceCount = 0; iceCount < ices; iceCount++) {

                final int col = rand.nextInt(this.width);
                final int row = rand.nextInt(this.height);

                final boolean isSafeCell = col == safeFirstCellX
                        && row == safeFirstCellY;
                final boolean isDupe = cells[row][col] != 0
                        || revealed[row][col] != 0;
                if (!isSafeCell && !isDupe) {
                    this.cells[row][col] = CELL_ICE;
                } else {
                    iceCount--;
                }
            }

            //일반 함정
            for (int trapCount = 0; trapCount < traps; trapCount++) {

                final int col = rand.nextInt(this.width);
                final int row = rand.nextInt(this.height);

                final boolean isSafeCell = col == safeFirstCellX
                        && row == safeFirstCellY;
                final boolean isDupe = cells[row][col] != 0
                        || revealed[row][col] != 0;
                if (!isSafeCell && !isDupe) {
                    this.cells[row][col] = CELL_TRAP;
                } else {
                    trapCount--;
                }
            }

            //목적물
            if (specialObj != null) {
                // Draws until a free cell is found. A Figure marks the cell CELL_KEY and an
                // IndexedSprite marks it CELL_CROWN; any other sprite leaves the cell at 0 but
                // still receives the position.
                while (true) {
                    final int col = rand.nextInt(this.width);
                    final int row = rand.nextInt(this.height);

                    final boolean isSafeCell = col == safeFirstCellX
                            && row == safeFirstCellY;
                    final boolean isDupe = cells[row][col] != 0
                            || revealed[row][col] != 0;
                    if (!isSafeCell && !isDupe) {
                        if (specialObj instanceof Figure) {
                            this.cells[row][col] = CELL_KEY;
                        } else if (specialObj instanceof IndexedSprite) {
                            this.cells[row][col] = CELL_CROWN;
                        }

                        specialObj.setPosition(col, row);
                        break;
                    }
                }
            }

            this.unplaced = false;
        }
    }

    /**
     * 범위 구하기
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isInBounds(final int x,
            final int y) {
        // Border cells count as in bounds, since they are part of the arrays.
        return x >= 0 && x < this.width && y >= 0
                && y < this.height;
    }

    /**
     * 높이 구하기
     * 
     * @return
     */
    public final int getHeight() {
        return this.height;
    }

    public final boolean isWall(final int x,
            final int y) {
        // Walls are the border, a skill cell whose value is exactly CELL_BASE (a non-Spark of type
        // 0), and any value from CELLS_ENEMY_PLANT upward, which covers every Spark with a type of
        // 0 or more.
        final int value = getCell(x, y);
        return value == -1 || value == CELL_BASE
                || value >= CELLS_ENEMY_PLANT;
    }

    /**
     * 땅파기 여부
     */
    public final void enableGeneration() {
        this.armed = true;
    }

    public final void reveal(final int x,
            final int y) {
        // Marks the cell revealed without touching revealedCount, so cells opened this way never
        // count towards isComplete.
        this.revealed[y][x] = 1;
    }

    /**
     * 땅파기 여부 구하기
     */
    public final boolean isEnabled() {
        return this.armed;
    }

    public final void open(final int x,
            final int y) {
        boolean adjacentOpen;
        // Works only once armed and inside the arrays. Each call first clears lost, so isLost
        // reflects only the latest open.
        if (this.armed && isInBounds(x, y)) {
            this.lost = false;

            //지뢰가 아닌 경우
            if (this.cells[y][x] == 0) {
                floodReveal(x, y);
                for (int xx = 1; xx < this.width - 1; xx++) {
                    for (int yy = 1; yy < this.height - 1; yy++) {
                        adjacentOpen = false;
                        if (this.cells[yy][xx] > 0
                                && this.cells[yy][xx] <= 8 && !isFlag(xx, yy)
                                && revealed[yy][xx] != 1) {
                            final int END = 7;
                            for (int ii = 0; ii <= END; ii++) {
                                // Neighbours on the border are skipped; they hold -1 and could
                                // never count as opened.
                                if (xx + neighbourDx[ii] != 0
                                        && xx + neighbourDx[ii] != this.width - 1
                                        && yy + neighbourDy[ii] != 0
                                        && yy + neighbourDy[ii] != this.height - 1
                                        && isOpened(xx + neighbourDx[ii],
                                                yy + neighbourDy[ii])) {
                                    adjacentOpen = true;
                                    break;
                                }
                            }
                        }
                        if (adjacentOpen) {
                            this.revealed[yy][xx] = 1;
                            this.revealedCount++;
                        }
                    }
                }
            } else if (this.cells[y][x] > 0 && revealed[y][x] != 1) {
                //넘버를 포함하고 있는 데이터 처리
                revealed[y][x] = 1;
                // Numbers, items and skill cells all have positive values, so opening one directly
                // reveals just that cell. An already revealed one falls through to the next branch
                // and matches nothing there.
                SoundManager.playOpenYami();
                this.revealedCount++;
            } else if (!isComplete()) {
                //모험에 진행하는 경우
                if (this.cells[y][x] <= -100 && revealed[y][x] != 1) {
                    //장해물인 경우 처리
                    for (int xx = 1; xx < this.width - 1; xx++) {
                        // Opening any hidden obstacle cell reveals all nine at once; these reveals
                        // are not added to revealedCount.
                        for (int yy = 1; yy < this.height - 1; yy++) {
                            if (this.cells[yy][xx] <= -100) {
                                revealed[yy][xx] = 1; //오픈한 셀 마킹 
                            }
                        }
                    }
                    // This branch is only reached while isComplete is false, so once every safe
                    // cell is revealed, opening a mine or obstacle no longer sets lost.
                    this.lost = true;
                    getCell(x, y);
                } else if (this.cells[y][x] <= CELL_START_MARGIN && revealed[y][x] != 1) {
                    //지뢰인 경우
                    revealed[y][x] = 1; //오픈한 셀 마킹
                    // A border cell (-1) matches none of the branches and changes nothing.
                    this.lost = true;
                    getCell(x, y);
                }
            }
        }
    }

    public final boolean isLost() {
        return this.lost;
    }

    public final void reset() {
        // Clears only the interior and the counters. The border, armed and unplaced are kept, so
        // generate can run again without another enableGeneration.
        this.lost = false;
        this.revealedCount = 0;
        this.safeCellTotal = -1;
        for (int x = 1; x < this.width - 1; x++) {
            for (int y = 1; y < this.height - 1; y++) {
                this.cells[y][x] = 0;
                this.revealed[y][x] = 0;
                this.flags[y][x] = 0;
            }
        }
    }

    public final void markMine(final int x,
            final int y) {
        this.flags[y][x] = 3;
    }

    public final boolean isMarkedMine(final int x,
            final int y) {
        return this.flags[y][x] == 3;
    }

    public final void clearLost() {
        this.lost = false;
    }

    public final void markDoubt(final int x,
            final int y) {
        this.flags[y][x] = 4;
    }

    public final boolean isComplete() {
        // Exact equality with safeCellTotal; while that total is -1 (before generate or after
        // reset), this is false.
        return this.revealedCount == this.safeCellTotal;
    }

    public final boolean isDoubt(final int x,
            final int y) {
        return this.flags[y][x] == 4;
    }

    public final boolean isUnplaced() {
        return this.unplaced;
    }

    public final void markFlagged(final int x,
            final int y) {
        this.flags[y][x] = 5;
    }

    public final void markMaybe(final int x,
            final int y) {
        this.flags[y][x] = 6;
    }

    public final int getCell(final int x,
            final int y) {
        return this.cells[y][x];
    }

    public final boolean isRevealed(final int x,
            final int y) {
        return this.revealed[y][x] == 1;
    }

    public final boolean toggleFlag(final int x,
            final int y) {
        // Only hidden cells toggle, and 1 - flag swaps 0 and 1. The return value tells whether
        // anything changed; border cells are revealed, so they never toggle.
        if (this.revealed[y][x] != 1) {
            this.flags[y][x] = 1 - this.flags[y][x];
            return true;
        }
        return false;
    }

    public final boolean isFlag(final int x,
            final int y) {
        // Only value 1 counts here, so other markers such as the 5 set by markFlagged do not block
        // floodReveal.
        return this.flags[y][x] == 1;
    }

    public final boolean isQuestion(final int x,
            final int y) {
        return this.flags[y][x] == 2;
    }

    /**
     * 가시 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isSpike(final int x,
            final int y) {
        // The spike, ice, key and crown checks also require the cell to be revealed; isGem and
        // isTrap test the value alone.
        return isOpened(x, y) && cells[y][x] == CELL_SPIKE;
    }

    /**
     * 얼음 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isIce(final int x,
            final int y) {
        return isOpened(x, y) && cells[y][x] == CELL_ICE;
    }

    /**
     * 셀 초기화
     * 
     * @param x
     * @param y
     */
    public final void clearCell(final int x,
            final int y) {
        // Does not recompute neighbouring numbers or touch revealed or revealedCount.
        cells[y][x] = 0;
    }

    /**
     * 장해물 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isObstacle(final int x,
            final int y) {
        // True for every value from CELLS_OBSTACLE (50) upward, which takes in all skill cells
        // with a non-negative type, Spark or not, including every value that isExit reports.
        return cells[y][x] >= CELLS_OBSTACLE;
    }

    /**
     * 장해물 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isExit(final int x,
            final int y) {
        // True for Spark skills of type 0 or more and any other value from 60 upward.
        return cells[y][x] >= CELLS_ENEMY_PLANT;
    }

    public final boolean isKey(final int x,
            final int y) {
        return isOpened(x, y) && cells[y][x] == CELL_KEY;
    }

    public final boolean isCrown(final int x,
            final int y) {
        return isOpened(x, y) && cells[y][x] == CELL_CROWN;
    }

    /**
     * 보석 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isGem(final int x,
            final int y) {
        return cells[y][x] == CELL_GEM;
    }

    /**
     * 셀 초기화
     * 
     * @param x
     * @param y
     */
    public final void clearCellValue(final int x,
            final int y) {
        // Same effect as clearCell: sets the value to 0 without recounting neighbours or changing
        // revealed.
        cells[y][x] = 0;
    }

    /**
     * 함정 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isTrap(final int x,
            final int y) {
        return cells[y][x] == CELL_TRAP;
    }

    /**
     * 빈 셀 체크
     * 
     * @param x
     * @param y
     * @return
     */
    public final boolean isEmpty(final int x,
            final int y) {
        return cells[y][x] == 0;
    }

}
