/*
 * Ties one stage's Board to its overlay layers: the constructor sizes the monster and gem counts
 * from the board size and difficulty, then builds the Board and the coin layer. Cell queries and
 * marks take screen-cell coordinates and subtract offsetX/offsetY to reach board coordinates. Each
 * frame, drawBoard paints every cell by its code, while drawCells, drawRevealedMonsters and
 * drawFlaggedMonsters paint monsters under traps or cages. animateBlast and animateSpread block
 * their thread with sleeps, drawing straight to a SurfaceHolder and uncovering cells as they go.
 * release resets the grid and nulls the other layers.
 */
package com.drabebex.game.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.StageLevel;
import com.drabebex.game.model.AnimatedSprite;
import com.drabebex.game.model.CellData;
import com.drabebex.game.model.Creature;
import com.drabebex.game.model.GameState;
import com.drabebex.game.model.Size;
import com.drabebex.game.model.Spark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ゲーム画面の盤面（Board）と演出レイヤー（アイテム、モンスター、コイン、LevelScreen）を束ねるコントローラ。
 */
public final class BoardController {

	/** 階段未開放表示中フラグ. */
	private boolean warned = false;
	/** 鳴動済みフラグ. */
	private boolean soundPlayed = false;

	/** 爆弾カウントダウン表示の段階（0..3）. */
	private volatile int hintStage;

	/** 疑いマーク操作済みフラグ. */
	private boolean touched = false;
	/** ステージ番号. */
	private int levelId;

	/** X オフセット（マス単位）. */
	private int offsetX;

	/** Y オフセット（マス単位）. */
	private int offsetY;

	/** スケール. */
	private float scale;

	/** ゲーム画面の表示制御. */
	private LevelScreen screen;

	/** アイテムの表示制御. */
	private EffectLayer items;

	/** 敵キャラクタの表示制御. */
	private MonsterManager monsters;
	
	/** セル 40/41 に描画するアニメーション. */
	private AnimatedSprite level;
	
	/** コインエフェクトの表示制御. */
	private CoinManager effects;
	
	/** 盤面. */
	private Board grid;
	/** 盤面生成パラメータ. */
	private int iceCount;
	/** 盤面生成パラメータ. */
	private int spikeCount;
	/** 盤面生成パラメータ. */
	private int trapCount;
	/** 画像キャッシュ. */
	private BitmapCache images;
	/** モンスター数. */
	private int monsterCount;
	/** モンスター数の半分を基準にした配置数. */
	private int gemCount;
	/** ゲーム難易度. */
	private StageLevel difficulty;

	public BoardController(int stageId, int offsetX, int offsetY, int width, int height, StageLevel diff, MonsterManager monsters, EffectLayer items, BitmapCache images, int spikeCount, int trapCount, int iceCount, LevelScreen levelScreen) {
		this.levelId = stageId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.difficulty = diff;
		this.items = items;
		this.monsters = monsters;
		this.spikeCount = spikeCount;
		this.iceCount = iceCount;
		this.trapCount = trapCount;
		this.images = images;

		// Difficulty is capped at LEVEL4, so every higher level sizes counts like LEVEL4, and each
		// ordinal step adds 25 percent.
		StageLevel workingStageLevel = diff.ordinal() >= StageLevel.LEVEL4.ordinal() ? StageLevel.LEVEL4 : diff;
		// Integer division runs before the percentage is applied: on an 11×11 board at ordinal 2,
		// 9×9/9 = 9, and 9 × 1.5 = 13.5, which truncates to 13 monsters.
		double percentage = workingStageLevel.ordinal() * 0.25;
		// モンスター数
		this.monsterCount = (int)((width-2)*(height-2)/9 * (1+percentage));

		// The 1/2 below is also integer arithmetic: on the same 11×11 board at ordinal 2, 9×1 = 9,
		// 9/2 = 4, and 4 × 1.5 = 6 gems.
		workingStageLevel = diff.ordinal() >= StageLevel.LEVEL4.ordinal() ? StageLevel.LEVEL4 : diff;
		// モンスター数の半分を基準にした配置数
		this.gemCount = (int) ((width-2)*(height-2)/9 * 1/2 * (1+ workingStageLevel.ordinal() * 0.25));
		
		// The computed count is replaced by the boss count when a boss exists, or by zero when the
		// manager has no monsters, before populate gets the final value.
		if(monsters.hasBoss()){
			this.monsterCount = monsters.getBossCount();
		} else if(!monsters.hasMonsters()){
			this.monsterCount = 0;
		}
		monsters.populate(this.monsterCount);
		// The coin layer receives the same offsets as this controller.
		this.effects = new CoinManager(images, offsetX, offsetY);
		this.grid = new Board(width, height, this.items);

		// Without a LevelScreen, screen and level stay null, so drawScreen and the crown and key
		// cells in drawBoard need one to have been given.
		if(levelScreen != null){
			this.screen = levelScreen;
			this.level = this.screen.getLevel();
		}
	}

	/**
	 * ステージ ID を返す。
	 */
	public final int getLevelId() {
		return levelId;
	}

	/**
	 * 描画スケールを設定する。
	 */
	public final void setScale(float scale) {
		this.scale = scale;
		// The coin layer keeps its own scale, so it is updated here together with this one.
		this.effects.setScale(scale);
	}

	/**
	 * 指定 ID のアイテムがあるマスの値を消す。
	 */
	public final void useItem(int itemId) {
		// Only the first skill of the matching type is used: its board cell is cleared and the
		// loop stops, so other skills of that type stay in place.
		for (CellData sprite : (List<CellData>) this.items.getSkills()) {
			if(sprite.getType() == itemId){
				this.grid.clearCellValue(sprite.getCellX(), sprite.getCellY());
				break;
			}
		}
	}

	/**
	 * 配置（盤面生成）を実行する。
	 */
	public final void generate(int stage, int x, int y) {
		// The screen cell x, y is shifted into board coordinates before generation, and coins are
		// built from the board's gems afterwards, so they follow the layout just generated.
		this.grid.generate(x - this.offsetX, y - this.offsetY, this.monsterCount, this.gemCount, this.spikeCount, this.iceCount, this.trapCount, this.level, this.monsters.hasBoss());
		this.effects.addCoins(this.grid.getGems(stage));
	}

	/**
	 * スクリーンを描画する。
	 */
	public final void drawScreen(Canvas canvas) {
		this.screen.draw(canvas);
	}

	/**
	 * 3×3 の範囲に炎を描画する。
	 */
	public final void drawMarker(Canvas canvas, int x, int y) {
		// x and y are used as given, with no offset subtraction, and each of the nine entries in
		// the 3×3 offset tables adds one fire bitmap relative to that cell.
		for(int i = 0; i < 9; i++){
			int sy = CardCatalog.offsetY3[i] + y;
			int sx = CardCatalog.offsetX3[i] + x;
			canvas.drawBitmap(this.images.getFireBitmap(), sx * this.scale, sy * this.scale, null);
		}
	}

	/**
	 * ワナ閉じ状態のモンスターを描画する。
	 */
	public final void drawCells(Canvas canvas, GameState playerStats) {
		// Boss cells are counted in scan order (x outer, y inner), but only among flagged or
		// questioned cells, so the first eight counted are skipped and only the ninth and later
		// are drawn.
		int bossIndex = 0;
		for(int x = 0; x < this.grid.getWidth(); x++){
			for(int y = 0; y < this.grid.getHeight(); y++){
				int index = this.grid.getCell(x, y);
				if(index <= Board.CELL_START_MARGIN){
					if(this.grid.isFlag(x, y) || this.grid.isQuestion(x, y)){
						findTypeIndex(index);
						if(index <= -100){
							bossIndex++;
							if(bossIndex >= 9){
								// -(index+100) turns a boss code into its number: -100 gives 0 and
								// -103 gives 3.
								this.monsters.drawBoss(canvas, -(index+100), x, y, this.scale);
								// The large trap bitmap is anchored two cells left of and above
								// the boss cell, and positions here are board coordinates, not
								// shifted by the offsets.
								canvas.drawBitmap(this.images.getWanaCloseLargeByType(playerStats.getWanaLevel()), (x-2) * this.scale, (y-2) * this.scale, null);
								// Revealing the cell lets drawBoard paint its monster through the
								// revealed branch from then on.
								this.grid.reveal(x, y);
							}
						} else {
							this.monsters.drawMonster(canvas, index, x, y, this.scale);
							canvas.drawBitmap(this.images.getWanaCloseSmallByType(playerStats.getWanaLevel()), x * this.scale, y * this.scale, null);
							this.grid.reveal(x, y);
						}
					}
				}
			}
		}
	}

	/**
	 * ゲーム盤面全体を描画する。
	 */
	public final void drawBoard(Canvas canvas, GameState playerStats, boolean onIntro){

		// Coin touches are handled against the grid before the enabled check, so they run even
		// while the board is disabled.
		this.effects.handleTouches(this.grid);

		if(this.grid == null || !this.grid.isEnabled()){
			return;
		}

		// Coins are drawn first, so every cell image below is painted over them.
		this.effects.drawCoins(canvas);

		for(int x = 0; x < this.grid.getWidth(); x++){
			int sx = x + this.offsetX;
			for(int y = 0; y < this.grid.getHeight(); y++){
				int sy = y + this.offsetY;
				// Covered cells show darkness, which turns red once the board is complete. The
				// shield-break sound plays only the first time, since this class never clears
				// soundPlayed.
				if(!this.grid.isRevealed(x, y)){
					if(this.grid.isComplete()){
						if(!this.soundPlayed){
							SoundManager.playShieldBreak();
							this.soundPlayed = true;
						}
						canvas.drawBitmap(this.images.getKurayamiAkaBitmap(), sx * this.scale, sy * this.scale, null);
					} else {
						canvas.drawBitmap(this.images.getKurayami2Bitmap(), sx * this.scale, sy * this.scale, null);
					}
					// フラグ/クエスチョンのマスにワナを重ねる
					if (this.grid.isFlag(x, y) || this.grid.isQuestion(x, y)) {
						canvas.drawBitmap(this.images.getWanaOpenSmallByType(playerStats.getWanaLevel()), sx * scale, sy * scale, null);
					}
				} else {
					// Codes are tested in this order, and a code matching several tests takes the
					// first: bosses at or below -100, monsters at or below CELL_START_MARGIN, gem,
					// -1 block, codes from 60 up as skills, then CELL_BASE and up as doors, then
					// ice, spike, crown, key and trap. Anything else is drawn as a numbered player
					// bitmap.
					int index = this.grid.getCell(x, y);
					if(index <= -100){
						this.monsters.start();
						this.monsters.drawBoss(canvas, -(index+100), sx, sy, scale);
					} else if(index <= Board.CELL_START_MARGIN){
						this.monsters.start();
						this.monsters.drawMonster(canvas, index, sx, sy, scale);
					} else if (index == Board.CELL_GEM) {
						// 10 は何も描画しない
					} else if (index == -1) {
						// From stage 31 on, blocks and numbered player bitmaps switch to their
						// robo variants.
						if (playerStats.getStage() >= 31) {
							canvas.drawBitmap(this.images.getRoboBlockBitmap(), sx * this.scale, sy * this.scale, null);
						} else {
							canvas.drawBitmap(this.images.getBlockBitmap(), sx * this.scale, sy * this.scale, null);
						}
					} else if (index >= 60) {
						this.items.drawSkillAt(canvas, x, y, sx, sy, this.scale);
					} else if (index >= Board.CELL_BASE) {
						this.items.drawDoor(canvas, sx, sy, this.scale);
					} else if (index == Board.CELL_ICE) {
						canvas.drawBitmap(this.images.getYukaBitmap(), sx * this.scale, sy * this.scale, null);
						canvas.drawBitmap(this.images.getLifeOnBitmap(), sx * this.scale, sy * this.scale, null);
					} else if (index == Board.CELL_SPIKE) {
						canvas.drawBitmap(this.images.getKeyBitmap(), sx * this.scale, sy * this.scale, null);
					} else if (index == Board.CELL_CROWN) {
						// A crown cell calls start on the shared level animation on every draw,
						// while a key cell starts it only when it is not running; both draw the
						// same sprite.
						this.level.start();
						this.level.draw(canvas, this.scale, sx, sy);
					} else if (index == Board.CELL_KEY) {
						if(!this.level.isRunning()){
							this.level.start();
						}
						this.level.draw(canvas, this.scale, sx, sy);
					} else if (index == Board.CELL_TRAP) {
						// warned is set while a trap cell is drawn locked, and the first draw
						// after completion clears it and plays the open-step sound, so that sound
						// plays once per change from locked to open.
						if(this.grid.isComplete()){
							if(this.warned){
								this.warned = false;
								SoundManager.playOpenStep();
							}
							canvas.drawBitmap(this.images.getStepBitmap(), sx * this.scale, sy * this.scale, null);
							if(onIntro){
								canvas.drawBitmap(this.images.getSelectWakuBitmap(), sx * this.scale, sy * this.scale, null);
							}
						} else {
							// Before completion, the step is shown open only when the stage is not
							// beyond the cleared stage.
							if(playerStats.getStage() <= playerStats.getClearStage()){
								canvas.drawBitmap(this.images.getStepBitmap(), sx * this.scale, sy * this.scale, null);
							} else {
								this.warned = true;
								canvas.drawBitmap(this.images.getStepOriBitmap(), sx * this.scale, sy * this.scale, null);
							}
						}
					} else if (playerStats.getStage() >= 31) {
						canvas.drawBitmap(this.images.getRoboPlayerBitmap(index), sx * this.scale, sy * this.scale, null);
					} else {
						canvas.drawBitmap(this.images.getPlayerBitmap(index), sx * this.scale, sy * this.scale, null);
					}
				}

				// hintStage is volatile and is stepped by animateBlast while it sleeps. Values 0
				// to 3 pick the countdown frame, and any other value, including the 4 left after
				// the countdown, draws nothing.
				if(this.grid.isMarkedMine(x, y)){
					// 爆弾のカウントダウン表示
					switch (this.hintStage) {
						case 0: canvas.drawBitmap(this.images.getBomb01ToukaBitmap(), sx * this.scale, sy * this.scale, null); break;
						case 1: canvas.drawBitmap(this.images.getBomb02ToukaBitmap(), sx * this.scale, sy * this.scale, null); break;
						case 2: canvas.drawBitmap(this.images.getBomb03ToukaBitmap(), sx * this.scale, sy * this.scale, null); break;
						case 3: canvas.drawBitmap(this.images.getBomb04ToukaBitmap(), sx * this.scale, sy * this.scale, null); break;
						default: break;
					}
				}
				// 疑いマーカーを描画
				if(this.grid.isDoubt(x, y)) {
					canvas.drawBitmap(this.images.getTornadoBitmap() , sx * this.scale, sy * this.scale, null);
				}

			}
		}

	}

	/**
	 * 爆風アニメーションを再生する（4 方向）。
	 */
	public final void animateBlast(SurfaceHolder holder, Matrix matrix, int x, int y){
		// The tap is shifted into board coordinates; x and y remain screen cells for drawing.
		int chainStartPos = x - this.offsetX;
		int chainStartPos2 = y - this.offsetY;
		int sx = chainStartPos;
		int sy = chainStartPos2;
		int boardWidth = this.grid.getWidth();
		int boardHeight = this.grid.getHeight();

		// spanX and spanY are the larger distances to either edge, and steps is the larger of the
		// two: on a width-10 board with sx 3, spanX is 10-3 = 7.
		int spanX = boardWidth - sx >  sx ? boardWidth -  sx : sx;
		int spanY = boardHeight - sy >  sy ? boardHeight -  sy : sy;

		int steps = spanX > spanY ? spanX : spanY;

		int count=0;

		// The countdown runs before any drawing: four 500 ms sleeps step hintStage from 0 to 4,
		// about two seconds, while drawBoard shows each bomb frame.
		this.hintStage = 0;
		for(int i=0;i<4;i++){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
			this.hintStage = count;
		}

		// The mine mark is removed once the countdown ends and before the blast frames.
		this.grid.unmarkCell(sx, sy);

		for(int i=0;i<steps;i++){
			// Each frame draws up to i+1 cells per arm, starting from the tap cell, so the cross
			// grows by one cell per frame; a 30 ms sleep paces the frames.
			Canvas canvas = holder.lockCanvas();
			// If no canvas is available, the animation stops early; the cross is still uncovered.
			if(canvas == null) break;
			canvas.concat(matrix);

			int cnt=0;
			// (x - sx + ii) is the screen column of board column ii. Arms stop short of column 0
			// and the last column: on a width-10 board with sx 3, the right arm covers columns 3
			// to 8 and the left arm 3 down to 1.
			for(int ii=sx;ii<boardWidth -1;ii++){
				canvas.drawBitmap(this.images.getBombBanBitmap(), (x - sx + ii) * this.scale, y * this.scale, null);
				cnt++;
				if(i < cnt){
					break;
				}
			}
			cnt=0;
			for(int ii=sx;ii> 0;ii--){
				canvas.drawBitmap(this.images.getBombBanBitmap(), (x - sx + ii) * this.scale, y * this.scale, null);
				cnt++;
				if(i < cnt){
					break;
				}
			}
			cnt=0;
			for(int ii=sy;ii<boardHeight -1;ii++){
				canvas.drawBitmap(this.images.getBombBanBitmap(), x * this.scale, (y - sy + ii) * this.scale, null);
				cnt++;
				if(i < cnt){
					break;
				}
			}
			cnt=0;
			for(int ii=sy;ii> 0;ii--){
				canvas.drawBitmap(this.images.getBombBanBitmap(), x * this.scale, (y - sy + ii) * this.scale, null);
				cnt++;
				if(i < cnt){
					break;
				}
			}
			// The bomb sound is played once per frame.
			SoundManager.playBomb();
			holder.unlockCanvasAndPost(canvas);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		// 十字方向のセルを公開
		this.grid.uncoverCross(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * フラグを立てたマスのモンスターを処理する。
	 */
	public final void processMonsters(GameState playerStats){
		// Only flagged monster cells are rolled. A hit records a catch and turns the cell into a
		// question; a miss records a sighting. idx is the card position passed to the stats.
		boolean caught = false;
		// Only flagged boss cells are counted, and only the ninth and later are rolled.
		int bossIndex = 0;
		for(int x = 0; x < this.grid.getWidth(); x++){
			for(int y = 0; y < this.grid.getHeight(); y++){
				int index = this.grid.getCell(x, y);
				if(index <= Board.CELL_START_MARGIN){
					if(this.grid.isFlag(x, y)){
						int idx = findTypeIndex(index);
						if(index <= -100){
							if (++bossIndex >= 9) {
								Creature monster = this.monsters.getMonsterAt(index);
								// A boss needs a trap level of at least LEVEL_FOUR; below that,
								// the && skips the roll and the boss is recorded as seen.
								caught = GameManager.player.getWanaLevel() >= GameState.LEVEL_FOUR
										&& GameManager.rollWanaChance(monster);
								if (caught) {
									playerStats.recordCatch(idx);
									this.grid.markQuestion(x, y);
								} else {
									playerStats.recordSeen(idx);
								}
							}
						} else {
							Creature monster = this.monsters.getMonsterAt(index);
							if (GameManager.rollWanaChance(monster)) {
								playerStats.recordCatch(idx);
								this.grid.markQuestion(x, y);
							} else {
								playerStats.recordSeen(idx);
							}
						}

					}
				}
			}
		}
	}

	/**
	 * カード一覧におけるモンスター種別の位置を返す。
	 */
	private int findTypeIndex(int type) {
		// When no creature is found for the code, the name of the card at position 4 is used
		// instead.
		Creature monster = this.monsters.getMonsterAt(type);
		String name = monster != null
				? monster.getName()
				: ((Creature) CardCatalog.cards.get(4)).getName();
		Iterator iterator = CardCatalog.cards.iterator();
		int i = 0;
		// The loop stops on the first card whose name matches, so i is that card's position: with
		// cards A, B, C and name C it returns 2, and with no match it returns the card count.
		while (iterator.hasNext() && !((Creature) iterator.next()).getName().equals(name)) {
			i++;
		}
		return i;
	}

	/**
	 * 指定セルが盤面内か判定する。
	 */
	public final boolean contains(int x, int y) {
		// x and y are screen cells, shifted by the offsets into board coordinates before the
		// bounds check.
		return this.grid.isInBounds(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * 盤面の配置許可を再有効化する。
	 */
	public final void enableGeneration() {
		this.grid.enableGeneration();
	}

	/**
	 * 5×5 の範囲に炎を描画する。
	 */
	public final void drawWideMarker(Canvas canvas, int x, int y) {
		for(int i = 0; i < 25; i++){
			int sy = CardCatalog.offsetY5[i] + y;
			int sx = CardCatalog.offsetX5[i] + x;
			canvas.drawBitmap(this.images.getFireBitmap(), sx * this.scale, sy * this.scale, null);
		}
	}

	/**
	 * 渦巻き状に広がる爆風を再生する。
	 */
	public final void animateSpread(SurfaceHolder holder, Matrix matrix, int x, int y){
		int startX = x - this.offsetX;
		int startY = y - this.offsetY;
		int boardWidth = this.grid.getWidth();
		int boardHeight = this.grid.getHeight();
		int l1Speed = 2;

		int cX = x;
		int rX = x;
		int lX = x;

		int cY = y;
		int rY = y;
		int lY = y;

		boolean spiral = true;

		// The tables list eight directions in order, so adding 1 to an index turns a walker to the
		// next one. The four walkers start at 0, 2, 4 and 6, moving (-1,-1), (-1,1), (1,1) and
		// (1,-1).
		int[] dirX = {-1,-1,-1,0,1,1,1,0};
		int[] dirY = {-1,0,1,1,1,0,-1,-1};

		int  dirC = 0;
		int  dirR = 2;
		int  dirL = 4;
		int  dirCenter = 6;
		int  count = 0;

		boolean doneC = false;
		boolean doneR = false;
		boolean doneL = false;
		boolean doneCenter = false;

		// One bomb sound and a 500 ms pause come before the start cell is unmarked and uncovered.
		SoundManager.playBomb();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.grid.unmarkCell(startX, startY);
		this.grid.uncover(x - this.offsetX, y - this.offsetY);

		// 4 本の腕が向きを変えながら進み、盤面の端に達した腕から止まる
		while(true){
			// If no canvas can be locked, the method returns at once, and cells the walkers have
			// not reached stay covered.
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) return;

			// Walkers turn once count exceeds l1Speed, and turns alternate on spiral. Every second
			// turn squares l1Speed (2, 4, 16, 256), so straight runs grow longer as the spiral
			// widens.
			count++;
			if(l1Speed < count && spiral){
				spiral = false;
				count=0;
				dirC++;
				dirR++;
				dirL++;
				dirCenter++;
			}

			if(l1Speed < count && !spiral){
				spiral = true;
				l1Speed *= l1Speed;
				count=0;
				dirC++;
				dirR++;
				dirL++;
				dirCenter++;
			}

			// Direction indexes wrap from 8 back to 0.
			if(dirC >= 8){
				dirC = 0;
			}
			if(dirR >= 8){
				dirR = 0;
			}
			if(dirL >= 8){
				dirL = 0;
			}
			if(dirCenter >= 8){
				dirCenter = 0;
			}

			cX += dirX[dirC];
			cY += dirY[dirC];
			rX += dirX[dirR];
			rY += dirY[dirR];
			lX += dirX[dirL];
			lY += dirY[dirL];
			// The x and y parameters are reused as the position of the fourth walker.
			x += dirX[dirCenter];
			y += dirY[dirCenter];

			canvas.concat(matrix);
			// A walker is done once it reaches the first or last row or column. Done flags are
			// never cleared, so a stopped walker never draws or uncovers again.
			if(cX <= this.offsetX || cX >= this.offsetX + (boardWidth-1) ||cY <= this.offsetY || cY >= this.offsetY+(boardHeight-1)){
				doneC = true;
			}
			if(rX <= this.offsetX || rX >= this.offsetX + (boardWidth-1) ||rY <= this.offsetY || rY >= this.offsetY+(boardHeight-1)){
				doneR = true;
			}
			if(lX <= this.offsetX || lX >= this.offsetX + (boardWidth-1) ||lY <= this.offsetY || lY >= this.offsetY+(boardHeight-1)){
				doneL = true;
			}
			if(x <= this.offsetX || x >= this.offsetX + (boardWidth-1) ||y <= this.offsetY || y >= this.offsetY+(boardHeight-1)){
				doneCenter = true;
			}
			// Each walker still in play draws a blast bitmap and uncovers the cell under it.
			if(!doneC){
				canvas.drawBitmap(this.images.getBombBanBitmap(), cX * this.scale, cY * this.scale, null);
				this.grid.uncover(cX - this.offsetX, cY - this.offsetY);
			}
			if(!doneR){
				canvas.drawBitmap(this.images.getBombBanBitmap(), rX * this.scale, rY * this.scale, null);
				this.grid.uncover(rX - this.offsetX, rY - this.offsetY);
			}
			if(!doneL){
				canvas.drawBitmap(this.images.getBombBanBitmap(), lX * this.scale, lY * this.scale, null);
				this.grid.uncover(lX - this.offsetX, lY - this.offsetY);
			}

			if(!doneCenter){
				canvas.drawBitmap(this.images.getBombBanBitmap(), x * this.scale, y * this.scale, null);
				this.grid.uncover(x - this.offsetX, y - this.offsetY);
			}

			SoundManager.playBomb();
			holder.unlockCanvasAndPost(canvas);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The loop ends only when all four walkers are done.
			if(doneR && doneL && doneC && doneCenter) break;

		}
	}

	public final boolean toggleFlag(int x, int y) {
		return this.grid.toggleFlag(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * クエスチョン/フラグのマスのモンスターを描画する。
	 * @param canvas 描画先
	 * @param playerStats プレイヤー状態
	 * @return クエスチョンのマスがあれば true
	 */
	public final boolean drawRevealedMonsters(Canvas canvas, GameState playerStats) {
		// Unlike drawCells, this counts every boss cell before skipping the first eight. A
		// questioned cell is drawn with the cage bitmap and sets the result, while a flagged
		// monster cell gets the closed trap.
		boolean anyCaged = false;
		int bossIndex = 0;
		for(int x = 0; x < this.grid.getWidth(); x++){
			for(int y = 0; y < this.grid.getHeight(); y++){
				int index = this.grid.getCell(x, y);
				if(index <= -100){
					if (++bossIndex >= 9) {
						if (this.grid.isQuestion(x, y)) {
							this.monsters.drawBoss(canvas, -(index + 100), x, y, this.scale);
							canvas.drawBitmap(this.images.getOriBigBitmap(),
									(x - 2) * this.scale, (y - 2) * this.scale, null);
							anyCaged = true;
						} else if (index <= Board.CELL_START_MARGIN && this.grid.isFlag(x, y)) {
							this.monsters.drawBoss(canvas, -(index + 100), x, y, this.scale);
							canvas.drawBitmap(this.images.getWanaCloseLargeByType(playerStats.getWanaLevel()), (x-2) * this.scale, (y-2) * this.scale, null);
						}
					}
				} else {
					if (this.grid.isQuestion(x, y)) {
						this.monsters.drawMonster(canvas, index, x, y, this.scale);
						canvas.drawBitmap(this.images.getOriBitmap(), x * this.scale, y * this.scale, null);
						anyCaged = true;
					} else if (index <= Board.CELL_START_MARGIN && this.grid.isFlag(x, y)) {
						this.monsters.drawMonster(canvas, index, x, y, this.scale);
						canvas.drawBitmap(this.images.getWanaCloseSmallByType(playerStats.getWanaLevel()), x * this.scale, y * this.scale, null);
					}
				}
			}
		}
		return anyCaged;
	}

	/**
	 * 保持しているリソースを解放する。
	 */
	public final void release() {
		// The grid is reset but kept, while items, coins, monsters and screen are released and
		// nulled. stop, pause and the drawing methods use these layers, so they must not run
		// afterwards.
		this.grid.reset();
		if (this.items != null) {
			this.items.clear();
			this.items = null;
		}
		if (this.effects != null) {
			// Coins are reset through CoinManager's static init, not through the instance.
			CoinManager.init();
			this.effects = null;
		}
		if (this.monsters != null) {
			this.monsters.release();
			this.monsters = null;
		}
		if (this.screen != null) {
			this.screen.release();
			this.screen = null;
		}
	}

	/**
	 * 指定セルを開く。
	 * @param x 画面 X
	 * @param y 画面 Y
	 */
	public final void open(int x, int y) {
		this.grid.open(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * クエスチョン/フラグのマスのモンスターを描画する（フラグのマスはワナ破壊表示）。
	 * @param canvas 描画先
	 * @param playerStats プレイヤー状態
	 * @return フラグのマスがあれば true
	 */
	public final boolean drawFlaggedMonsters(Canvas canvas, GameState playerStats) {
		// This is the same scan as drawRevealedMonsters, but flagged monster cells show the broken
		// trap and set the result, while questioned cells only draw the cage.
		boolean anyBroken = false;
		int bossIndex = 0;
		for(int x = 0; x < this.grid.getWidth(); x++){
			for(int y = 0; y < this.grid.getHeight(); y++){
				int index = this.grid.getCell(x, y);
				if(index <= -100){
					if (++bossIndex >= 9) {
						if (this.grid.isQuestion(x, y)) {
							this.monsters.drawBoss(canvas, -(index + 100), x, y, this.scale);
							canvas.drawBitmap(this.images.getOriBigBitmap(),
									(x - 2) * this.scale, (y - 2) * this.scale, null);
						} else if (index <= Board.CELL_START_MARGIN && this.grid.isFlag(x, y)) {
							this.monsters.drawBoss(canvas, -(index + 100), x, y, this.scale);
							canvas.drawBitmap(this.images.getWanaBreakLargeByType(playerStats.getWanaLevel()), (x-2) * this.scale, (y-2) * this.scale, null);
							anyBroken = true;
						}
					}
				} else {
					if (this.grid.isQuestion(x, y)) {
						this.monsters.drawMonster(canvas, index, x, y, this.scale);
						canvas.drawBitmap(this.images.getOriBitmap(), x * this.scale, y * this.scale, null);
					} else if (index <= Board.CELL_START_MARGIN && this.grid.isFlag(x, y)) {
						this.monsters.drawMonster(canvas, index, x, y, this.scale);
						canvas.drawBitmap(this.images.getWanaBreakSmallByType(playerStats.getWanaLevel()), x * this.scale, y * this.scale, null);
						anyBroken = true;
					}
				}
			}
		}
		return anyBroken;
	}

	/**
	 * 盤面ボード参照を返す。
	 */
	public final Board getGrid() {
		return grid;
	}
	
	public final boolean isSpike(int x, int y) {
		return this.grid.isSpike(x - this.offsetX, y - this.offsetY);
	}
	
	public final boolean isUnplaced() {
		return this.grid.isUnplaced();
	}

	public final boolean isTrap(int x, int y) {
		return this.grid.isTrap(x - this.offsetX, y - this.offsetY);
	}

	public final void resume() {
		if (this.level != null) {
			// The level animation is restarted, whereas monsters are resumed.
			this.level.restart();
		}
		if (this.monsters != null) this.monsters.resume();
	}

	public final void clearCell(int x, int y) {
		this.grid.clearCell(x - this.offsetX, y - this.offsetY);
	}

	public final void stop() {
		// stop and pause both stop all coin effects, and differ only in calling stop or pause on
		// monsters and the level.
		this.effects.stopAll();
		this.monsters.stop();
		if (this.level != null) {
			this.level.stop();
		}
	}

	/**
	 * 指定セルが遮蔽物か判定する。
	 * @param x 画面 X（補正前）
	 * @param y 画面 Y（補正前）
	 * @return 遮蔽物なら true
	 */
	public final boolean isObstacle(int x, int y) {
		return this.grid.isObstacle(x - this.offsetX, y - this.offsetY);
	}

	public final void pause() {
		this.effects.stopAll();
		this.monsters.pause();

		if (this.level != null) {
			this.level.pause();
		}
	}

	/**
	 * 指定セルにあるアイテム ID を返す。
	 * @param x 画面 X（補正前）
	 * @param y 画面 Y（補正前）
	 * @return アイテム ID、なければ 0
	 */
	public final int itemAt(int x, int y) {
		// Positions are compared in board coordinates; the first matching skill's type is
		// returned, or 0 when none matches.
		for(CellData sprite : (List<CellData>) this.items.getSkills()){
			if(sprite.getCellX() == x-offsetX && sprite.getCellY() == y-offsetY){
				return sprite.getType();
			}
		}
		return 0;
	}

	public final boolean isGem(int x, int y) {
		return this.grid.isGem(x - this.offsetX, y - this.offsetY);
	}

	public final boolean isLost() {
		return this.grid.isLost();
	}

	public final void clearLost() {
		this.grid.clearLost();
	}

	/**
	 * 指定セルのコインを取り除く。
	 */
	public final void removeCoin(int x, int y) {
		this.effects.removeCoinAt(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * フラグ/クエスチョンのモンスターがいるマスの座標一覧を返す。
	 */
	public final ArrayList getRevealedPositions() {
		// Holds board coordinates, not shifted by the offsets, of monster cells that are flagged
		// or questioned.
		ArrayList obstacles = new ArrayList();
		for(int x = 0; x < this.grid.getWidth(); x++){
			for(int y = 0; y < this.grid.getHeight(); y++){
				int cell = this.grid.getCell(x, y);
				if(cell <= Board.CELL_START_MARGIN && (this.grid.isFlag(x, y) || this.grid.isQuestion(x, y))){
					obstacles.add(new Size(x, y));
				}

			}
		}

		return obstacles;
	}

	public final boolean isFlag(int x, int y) {
		return this.grid.isFlag(x - this.offsetX, y - this.offsetY);
	}

	public final boolean isEnabled() {
		return this.grid.isEnabled();
	}

	public final boolean isRevealed(int x, int y) {
		return this.grid.isRevealed(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * 現在の X オフセットを返す。
	 */
	public final int getOffsetX() {
		return offsetX;
	}

	public final boolean isWall(int x, int y) {
		return this.grid.isWall(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * 現在の Y オフセットを返す。
	 */
	public final int getOffsetY() {
		return offsetY;
	}

	public final boolean isKey(int x, int y) {
		return this.grid.isKey(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * スクリーンを返す。
	 */
	public final LevelScreen getScreen() {
		return screen;
	}

	public final boolean isCrown(int x, int y) {
		return this.grid.isCrown(x - this.offsetX, y - this.offsetY);
	}

	public final boolean isComplete() {
		return this.grid.isComplete();
	}

	public final boolean isEmpty(int x, int y) {
		return this.grid.isEmpty(x - this.offsetX, y - this.offsetY);
	}

	public final void uncoverNeighbors(int x, int y) {
		this.grid.uncoverNeighbors(x - this.offsetX, y - this.offsetY);
	}

	public final void uncoverWide(int x, int y) {
		this.grid.uncoverWide(x - this.offsetX, y - this.offsetY);
	}

	public final boolean isExit(int x, int y) {
		return this.grid.isExit(x - this.offsetX, y - this.offsetY);
	}

	/**
	 * 指定セルのアイテムを進め、終了したら true を返す。
	 */
	public final boolean tryActivate(int x, int y) {
		// Only the first skill at the cell is advanced, and it must be a Spark. The method returns
		// true only when that advance expires it.
		for(CellData sprite : (List<CellData>) this.items.getSkills()){
			if(sprite.getCellX() == x-this.offsetX && sprite.getCellY() == y-this.offsetY){
				Spark special = (Spark) sprite;
				special.advance();
				if(special.isExpired()){
					return true;
				}
				break;
			}
		}
		return false;
	}

	public final boolean isIce(int x, int y) {
		return this.grid.isIce(x - this.offsetX, y - this.offsetY);
	}

	public final void markMine(int x, int y) {
		// Marking resets hintStage, so a new countdown starts at the first bomb frame.
		this.hintStage = 0;
		this.grid.markMine(x - this.offsetX, y - this.offsetY);
	}

	public final void markDoubt(int x, int y) {
		// Unlike the other marks, markDoubt leaves hintStage as it is and sets touched.
		this.touched = true;
		this.grid.markDoubt(x - this.offsetX, y - this.offsetY);
	}

	public final void markFlagged(int x, int y) {
		this.hintStage = 0;
		this.grid.markFlagged(x - this.offsetX, y - this.offsetY);
	}

	public final void markMaybe(int x, int y) {
		this.hintStage = 0;
		this.grid.markMaybe(x - this.offsetX, y - this.offsetY);
	}
}
