/*
 * Runs one stage of the mine game as a state machine on SceneState: a 600 ms UpdateRunnable drives
 * the scenes that need no tap, ACTION_UP taps go through touch, and a short-lived worker thread
 * plays the bomb, tornado and clear animations. A stage goes INIT, START, FIRST_DRAW and GAME,
 * with BAG, DOUGUYA and TABIBITO as side scenes, then CLEAR, SHOW_CLEAR, sometimes SHOW_BOUNUS,
 * NEXT_WAIT and back to INIT; GAME_OVER returns to the menu and GAME_CLEAR opens the ending. touch
 * and drawFrame share the object lock, while the worker signals through the volatile busy flag and
 * specialAttack. touchX, touchY and board carry the last tap into drawFrame's markers and into the
 * worker, and gameProgress holds every lasting value and is saved to GAME_INFO when a stage or the
 * game ends.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.activity.EndingActivity;
import com.drabebex.game.activity.MonstersweeperActivity;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.SceneState;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.SpecialAttack;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.VibrationHelper;
import com.drabebex.game.model.Avatar;
import com.drabebex.game.model.Creature;
import com.drabebex.game.sprite.AbstractSkill;
import com.drabebex.game.sprite.BoardController;
import com.drabebex.game.sprite.GameHud;
import com.drabebex.game.sprite.IndexedToggleSprite;
import com.drabebex.game.sprite.ShieldSkill;
import com.drabebex.game.sprite.SkillController;
import com.drabebex.game.sprite.StageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * ゲーム画面.
 * 場面（SceneState）ごとに描画とタッチを切り替える。描画は UpdateRunnable の定期実行、タッチ直後、
 * ワーカースレッドから行い、ワーカー（爆弾・竜巻・クリア演出）の実行中はタッチと定期描画を止める
 * (爆弾のカウントダウンは drawBoard が描くので、爆弾の間は定期描画を続ける)。
 */
public final class MinesweeperView extends BaseView {
	private final String tag = "MinesweeperView";

	/** ヒント点滅フラグ */
	boolean hintsVisible;

	/** サーフェス破棄フラグ */
	boolean surfaceGone;

	/** 定期更新 */
	ScheduledExecutorService scheduler;

	/** 場面 */
	private SceneState state = SceneState.INIT;

	/** 大臣の対話の段階 (START1 のままなら新しいゲーム) */
	private DialogueState dialogue = DialogueState.START1;

	/** ワーカーで再生中の特殊攻撃 */
	private SpecialAttack specialAttack = SpecialAttack.NONE;

	/** ワーカー実行中フラグ (タッチと定期描画を止める) */
	private volatile boolean busy;

	/** 炎を描く範囲 (3: ろうそく, 5: たいまつ, 0: なし) */
	private int fireSize;

	/** 1マスの大きさ */
	private final float cell;

	/** スコア描画用のマトリクス */
	private final Matrix matrix = new Matrix();

	/**
	 * One cache is shared by the avatar, the talk panel, the stage manager, drawCounts and the
	 * clear animation; advanceUntappedScene re-applies gameProgress to it before each stage is
	 * built.
	 */
	private final BitmapCache cache;
	private final GameHud hud;
	/**
	 * Rebuilt on every INIT pass and set to null in NEXT_WAIT after it is stopped and released, so
	 * the surface callbacks and release must check it for null.
	 */
	private StageManager stageManager;

	/** 最後にタッチした盤面 */
	private BoardController board;

	/** 大臣の対話 */
	private final Avatar avatar;
	/**
	 * Shows the avatar's messages; it is drawn only during START and moved on by touchStart.
	 */
	private final ShieldSkill talk;

	private final Sprite startSprite;
	private final Sprite resultSprite;
	private final Sprite bonusSprite;
	private final Sprite stageNextSprite;
	private final Sprite next1Sprite;
	private final Sprite next2Sprite;
	private final Sprite gameOverSprite;
	private final Sprite gameOverMsgSprite;

	/**
	 * Builds the cache first, then the HUD, avatar and sprites, and registers for surface
	 * callbacks last; no scheduler exists until surfaceCreated runs.
	 */
	public MinesweeperView(MonstersweeperActivity activity, float width, float height) {
		super(activity, width, height);
		Log.d(tag, "create MinesweeperView");

		// SkillController の会話枠は共有の BitmapCache を使うので、先に作る
		cache = new BitmapCache(resources, width, height);
		// 854x480 で 40 ピクセル
		cell = 40 * width / 854;
		// On a 1280-wide screen, cell is 40 × 1280 / 854 ≈ 59.95 pixels, and the HUD is sized from
		// the same value.
		hud = new GameHud(activity, gameProgress, cell, lineHeight, 0, 0);

		avatar = new Avatar(cache);
		// Registers the four keys I_MSG_1 to I_MSG_4 on the avatar, in order, before the avatar is
		// handed to the talk panel.
		for (int i = 1; i <= 4; i++) {
			avatar.addText("I_MSG_" + i);
		}
		talk = new ShieldSkill(avatar, new SkillController(activity, cache, lineHeight, centerX), cache, centerX, centerY);

		startSprite = new Sprite(cache.getStart1Bitmap(), centerX, centerY, Sprite.CENTERED);
		resultSprite = new Sprite(cache.getResultWakuBitmap(), centerX, centerY, Sprite.CENTERED);
		bonusSprite = new Sprite(cache.getBonusBitmap(), centerX, centerY, Sprite.CENTERED);
		// Every screen sprite is centered at centerX; the two-part screens put a title at two
		// thirds of centerY and a second image at four thirds, above and below the middle.
		stageNextSprite = new Sprite(cache.getStageNextBitmap(), centerX, centerY * 2f / 3f, Sprite.CENTERED);
		next1Sprite = new Sprite(cache.getNext1Bitmap(), centerX, centerY * 4f / 3f, Sprite.CENTERED);
		next2Sprite = new Sprite(cache.getNext2Bitmap(), centerX, centerY * 4f / 3f, Sprite.CENTERED);
		gameOverSprite = new Sprite(cache.getGameOverBitmap(), centerX, centerY * 2f / 3f, Sprite.CENTERED);
		gameOverMsgSprite = new Sprite(cache.getGameOverMsgBitmap(), centerX, centerY * 4f / 3f, Sprite.CENTERED);

		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		requestFocus();
	}

	void log(String message) {
		Log.d(tag, message);
	}

	/**
	 * タッチを待たない場面を進める (定期実行のスレッドから呼ばれる).
	 */
	void advanceUntappedScene() {
		// INIT is passed through once per stage: it builds a new StageManager and resets the HUD,
		// then leaves for START or GAME_CLEAR, so later ticks skip this block.
		if (state == SceneState.INIT) {
			if (dialogue == DialogueState.START1) {
				// startGame は面を 1 に戻すので、ステージ画面で選んだ面を戻す
				int stage = gameProgress.getStage();
				gameProgress.startGame();
				gameProgress.setStage(stage);
			}
			// The caught and seen counts restart for each stage, so SHOW_CLEAR lists only what
			// this stage added.
			gameProgress.clearCounts();
			cache.applyGameState(gameProgress);
			stageManager = new StageManager(activity, resources, gameProgress, cache, cell, lineHeight, centerX, centerY);
			hud.reset(resources);
			// gameData.txt にない面なら、最後の面をクリアしている
			state = hasBoards() ? SceneState.START : SceneState.GAME_CLEAR;
		}
		// The scheduler is shut down before the ending activity starts, so no later tick starts it
		// again.
		if (state == SceneState.GAME_CLEAR) {
			scheduler.shutdown();
			activity.startActivity(new Intent(activity, EndingActivity.class));
			activity.finish();
		}
	}

	/**
	 * 画面のどこかに盤面があるか.
	 */
	private boolean hasBoards() {
		// Scans the visible screen cell by cell and stops at the first board found; at 854x480
		// with a 40-pixel cell this is 22 columns by 12 rows.
		for (int x = 0; x * cell < screenWidth; x++) {
			for (int y = 0; y * cell < screenHeight; y++) {
				if (stageManager.getBoardAt(x, y) != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 盤面と HUD を描画する.
	 */
	private void drawBoard(Canvas canvas) {
		stageManager.drawAll(canvas, gameProgress, hintsVisible);
		hud.draw(resources, canvas);
	}

	/**
	 * この面で捕まえた、または見かけたモンスターを1行に並べる.
	 */
	private void drawCounts(Canvas canvas, HashMap counts, float row, boolean caught) {
		// Portraits go in the map's iteration order, which HashMap does not fix, starting at
		// column 3 and 2.5 cells apart; each count is drawn 1.8 cells right of and 2 cells below
		// the portrait's corner, so the third entry sits at column 8 with its number at 9.8.
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(lineHeight);
		float column = 3f;
		for (Iterator it = counts.keySet().iterator(); it.hasNext(); column += 2.5f) {
			// Keys are unboxed as indexes into CardCatalog.cards, and each card found there must
			// be a Creature for the cast below.
			int index = (Integer) it.next();
			((Creature) CardCatalog.cards.get(index)).drawPortrait(canvas, cache, cell, column, row);
			// 今回の捕獲分しか記録がなければ初めての捕獲
			if (caught && gameProgress.isFirstCatch(index)) {
				canvas.drawBitmap(cache.getNewMonsterBitmap(), column * cell, row * cell, null);
			}
			canvas.drawText(counts.get(index).toString(), (column + 1.8f) * cell, (row + 2f) * cell, paint);
		}
	}

	/**
	 * 1フレーム描画する. ワーカー実行中 (爆弾を除く) と、描画のない場面では何もしない.
	 */
	synchronized void drawFrame() {
		// The check comes before lockCanvas, so a skipped frame never locks the surface; CLEAR
		// gets no frame here because the worker draws it through drawClear.
		if ((busy && specialAttack != SpecialAttack.BOMB) || MonstersweeperActivity.isFinished || state == SceneState.INIT
				|| state == SceneState.CLEAR || state == SceneState.GAME_CLEAR) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		// サーフェスがない間は null
		if (canvas == null) {
			return;
		}
		// Each frame starts from black, so every case redraws all it needs; the result and
		// next-stage screens draw no board.
		canvas.drawColor(Color.BLACK);
		switch (state) {
		case START:
			drawBoard(canvas);
			startSprite.draw(canvas);
			// The talk panel shows only after the dialogue has moved past START1 and before it
			// reaches START2, and the avatar's frame follows hintsVisible.
			if (dialogue != DialogueState.START1 && dialogue != DialogueState.START2) {
				avatar.setFrameToggle(hintsVisible);
				talk.draw(canvas);
			}
			break;
		// touchStart sets FIRST_DRAW, and the drawFrame right after that tap turns it into GAME
		// and falls through, so the scene lasts exactly one frame.
		case FIRST_DRAW:
			state = SceneState.GAME;
			// fall through
		case GAME:
			drawBoard(canvas);
			// fireSize is a one-shot signal from touchClosedCell: the marker shows only on the
			// frame right after a candle (3) or torch (5) and is cleared here, so the next
			// periodic frame drops it.
			if (fireSize == 3) {
				board.drawMarker(canvas, touchX, touchY);
			} else if (fireSize == 5) {
				board.drawWideMarker(canvas, touchX, touchY);
			}
			fireSize = 0;
			break;
		case BAG:
			drawBoard(canvas);
			hud.drawBagPanel(resources, canvas);
			break;
		// Both screens come from board.getScreen() of the board tapped last.
		case DOUGUYA:
		case TABIBITO:
			drawBoard(canvas);
			board.drawScreen(canvas);
			break;
		// Caught counts go in the row at 2.5 cells and seen counts at 6 cells, and only the caught
		// row can get the new-monster badge.
		case SHOW_CLEAR:
			resultSprite.draw(canvas);
			drawCounts(canvas, gameProgress.getCaughtCounts(), 2.5f, true);
			drawCounts(canvas, gameProgress.getSeenCounts(), 6f, false);
			break;
		case SHOW_BOUNUS:
			bonusSprite.draw(canvas);
			break;
		// next1 and next2 share one spot, and hintsVisible picks between them, so the image
		// changes whenever that flag does.
		case NEXT_WAIT:
			stageNextSprite.draw(canvas);
			if (hintsVisible) {
				next1Sprite.draw(canvas);
			} else {
				next2Sprite.draw(canvas);
			}
			break;
		case GAME_OVER:
			gameOverSprite.draw(canvas);
			gameOverMsgSprite.draw(canvas);
			break;
		default:
			break;
		}
		// Every path that locked the canvas reaches this post, and the surface stays locked until
		// it runs.
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * "GAME_INFO" に保存する.
	 */
	private void save() {
		gameProgress.savePreferences(activity.getSharedPreferences("GAME_INFO", Context.MODE_PRIVATE));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP acts, but true is returned for every action so the rest of the gesture
		// keeps arriving.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// ワーカー実行中のタッチは捨てる
			if (!busy) {
				touch(event.getX(), event.getY());
			}
			break;
		}
		return true;
	}

	/**
	 * タップを場面ごとに処理して描画する. drawFrame と同じロックで、描画中に盤面やパネルを変えない.
	 */
	private synchronized void touch(float x, float y) {
		// This method holds the object lock, and Java locks are reentrant, so the drawFrame call
		// below runs without blocking.
		switch (state) {
		case START:
			touchStart();
			break;
		case FIRST_DRAW:
		case GAME:
			touchGame(x, y);
			break;
		case BAG:
			touchBag(x, y);
			break;
		case DOUGUYA:
			touchShop(x, y);
			break;
		case TABIBITO:
			touchTraveller();
			break;
		case SHOW_CLEAR:
			// advanceStage runs on the tap that leaves the result screen, before NEXT_WAIT saves,
			// and its boolean chooses between SHOW_BOUNUS and NEXT_WAIT.
			state = gameProgress.advanceStage() ? SceneState.SHOW_BOUNUS : SceneState.NEXT_WAIT;
			break;
		case SHOW_BOUNUS:
			state = SceneState.NEXT_WAIT;
			break;
		case NEXT_WAIT:
			// Saves first, then stops, releases and drops the stage manager, so the next tick's
			// INIT pass builds the next stage from gameProgress.
			save();
			stageManager.stopAll();
			stageManager.releaseAll();
			stageManager = null;
			state = SceneState.INIT;
			break;
		case GAME_OVER:
			save();
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing menu activity and closes the
			// activities above it.
			Intent intent = new Intent(activity, SelectMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
		// バッグのパネルもここで描くので、次のタッチの判定より先にできている
		drawFrame();
		// The worker starts only after this tap's frame is drawn, and busy is set before the
		// thread starts, so new taps and periodic frames stop at once.
		if (state == SceneState.CLEAR || specialAttack != SpecialAttack.NONE) {
			busy = true;
			new Thread(this).start();
		}
	}

	/**
	 * 開始の場面: 新しいゲームでは大臣の対話を1段ずつ進める.
	 */
	private void touchStart() {
		if (dialogue == DialogueState.START2) {
			state = SceneState.FIRST_DRAW;
			return;
		}
		if (dialogue != DialogueState.START1) {
			talk.nextMessage();
		}
		// Each tap moves dialogue to the next DialogueState in declaration order; once START2 is
		// reached, the next tap goes to FIRST_DRAW and dialogue stays at START2 for later stages.
		dialogue = DialogueState.values()[dialogue.ordinal() + 1];
	}

	private void touchGame(float x, float y) {
		// HUD buttons are checked first, so a tap on the bag or Wana buttons never reaches the
		// board underneath.
		if (hud.handleBagTouch(x, y)) {
			SoundManager.playBagOpen();
			state = SceneState.BAG;
			return;
		}
		if (hud.handleWanaTouch(x, y)) {
			return;
		}
		// Pixels become cell indexes by truncating division: with a 40-pixel cell, a tap at (95,
		// 130) is cell (2, 3), and these stay in touchX and touchY for drawFrame and the worker.
		touchX = (int) (x / cell);
		touchY = (int) (y / cell);
		board = stageManager.getBoardAt(touchX, touchY);
		// board is overwritten even when the tap misses, so it may be null until the next tap on a
		// board.
		if (board == null || !board.isEnabled()) {
			return;
		}
		// 最初のタッチで盤面を作る (タッチしたマスは安全)
		if (board.isUnplaced()) {
			board.generate(gameProgress.getStage(), touchX, touchY);
		}
		if (board.isRevealed(touchX, touchY)) {
			touchOpenCell();
		} else {
			touchClosedCell();
		}
	}

	/**
	 * 閉じたマス: 選んだアイテムを使うか、マスを開く.
	 */
	private void touchClosedCell() {
		// Exactly one action runs per tap, in this priority: Wana, candle, torch, bomb and
		// tornado, then a plain open unless the cell is flagged.
		if (hud.isWanaSelected()) {
			board.toggleFlag(touchX, touchY);
			SoundManager.playWana();
		} else if (hud.isCandleSelected()) {
			board.uncoverNeighbors(touchX, touchY);
			SoundManager.playOpenCandle();
			hud.consumeCandle();
			// The value only sizes the marker on the next drawFrame.
			fireSize = 3;
		} else if (hud.isTorchSelected()) {
			board.uncoverWide(touchX, touchY);
			SoundManager.playOpenCandle();
			hud.consumeTorch();
			fireSize = 5;
		} else if (hud.isBombSelected()) {
			board.markMine(touchX, touchY);
			hud.consumeBomb();
			// Setting specialAttack makes touch start the worker after this frame; the cell is
			// marked here and animated in run.
			specialAttack = SpecialAttack.BOMB;
		} else if (hud.isTornadoSelected()) {
			board.markDoubt(touchX, touchY);
			hud.consumeTornado();
			specialAttack = SpecialAttack.TORNADO;
		} else if (!board.isFlag(touchX, touchY)) {
			board.open(touchX, touchY);
			// checkLost is asked after the cell opens; a shield takes the hit first, and a life is
			// lost only when no shield is left.
			if (stageManager.checkLost(touchX, touchY)) {
				if (gameProgress.getShield() > 0) {
					gameProgress.setShield(gameProgress.getShield() - 1);
					SoundManager.playShield();
				} else {
					gameProgress.setLife(gameProgress.getLife() - 1);
					SoundManager.playDamage();
					VibrationHelper.vibrate(300);
					// Life at zero or below ends the game, so with one life and no shield a single
					// bad open leads to GAME_OVER.
					if (gameProgress.getLife() <= 0) {
						state = SceneState.GAME_OVER;
					}
				}
			}
		}
	}

	/**
	 * 開いたマス: そこにあるものを取る、使う、訪ねる.
	 */
	private void touchOpenCell() {
		// The checks run in a fixed order and the first match wins; a cell that matches none does
		// nothing.
		if (board.isGem(touchX, touchY)) {
			gameProgress.setCoin(gameProgress.getCoin() + 1);
			SoundManager.playCoin();
			board.removeCoin(touchX, touchY);
		} else if (board.isSpike(touchX, touchY)) {
			gameProgress.setKeyCount(gameProgress.getKeyCount() + 1);
			SoundManager.playKeyGet();
			board.clearCell(touchX, touchY);
		} else if (board.isIce(touchX, touchY)) {
			// Life is capped at getMaxLife, and at full life the pickup is still used up.
			gameProgress.setLife(Math.min(gameProgress.getLife() + 1, gameProgress.getMaxLife()));
			SoundManager.playGetLife();
			board.clearCell(touchX, touchY);
		} else if (board.isExit(touchX, touchY)) {
			// Only a successful tryActivate clears the cell, so a failed attempt can be repeated
			// on a later tap.
			if (board.tryActivate(touchX, touchY)) {
				SoundManager.playBlockBreak2();
				board.clearCell(touchX, touchY);
			} else {
				SoundManager.playBlockBreak1();
			}
		} else if (board.isObstacle(touchX, touchY) && !board.isWall(touchX, touchY)
				&& gameProgress.getKeyCount() > 0) {
			// 扉: 鍵を使って行き先の盤面を有効にする
			gameProgress.setKeyCount(gameProgress.getKeyCount() - 1);
			SoundManager.playOpenDoor();
			// The board to enable comes from this board's level id and the item stored in the
			// tapped cell.
			stageManager.enableSprite(board.getLevelId(), board.itemAt(touchX, touchY));
			board.clearCell(touchX, touchY);
		} else if (board.isTrap(touchX, touchY)
				&& (board.isComplete() || gameProgress.getStage() <= gameProgress.getClearStage())) {
			// CLEAR needs a complete board or a stage at or below getClearStage, and it makes
			// touch start the clear worker.
			SoundManager.playStep();
			state = SceneState.CLEAR;
		} else if (board.isKey(touchX, touchY)) {
			((AbstractSkill) board.getScreen()).reset();
			// The shop is reset before it opens, so each visit starts fresh.
			state = SceneState.DOUGUYA;
		} else if (board.isCrown(touchX, touchY)) {
			// The traveller's messages start again from the first page on every visit.
			board.getScreen().rewindMessages();
			state = SceneState.TABIBITO;
		}
	}

	/**
	 * Every handled hit returns to GAME, and a tap that hits nothing keeps the bag open.
	 */
	private void touchBag(float x, float y) {
		if (hud.handleBagCloseTouch(x, y) || hud.handleItemTouch(x, y)) {
			state = SceneState.GAME;
		} else if (hud.handleSettingTouch(x, y, audioService) || hud.handleZukanTouch(x, y, audioService)) {
			// 盤面は surfaceDestroyed で止め、戻りは surfaceCreated で startAll
			state = SceneState.GAME;
		}
	}

	/**
	 * 道具屋.
	 */
	private void touchShop(float x, float y) {
		// Buttons are tested before the inside-area checks; a tap inside leaves for GAME while
		// isRunning, and otherwise shows the next message.
		AbstractSkill shop = (AbstractSkill) board.getScreen();
		if (shop.touchesAttack(x, y)) {
			shop.startAttack();
		} else if (shop.touchesDefense(x, y)) {
			shop.startDefense();
		} else if (shop.touchesSpecial(x, y)) {
			shop.startCasting();
		} else if (shop.isRunning() && shop.isInside(x, y)) {
			state = SceneState.GAME;
		} else if (shop.hitsYes(x, y)) {
			shop.resolveTurn();
		} else if (shop.hitsNo(x, y)) {
			shop.reset();
		} else if (shop.isInside(x, y)) {
			shop.nextMessage();
		}
	}

	/**
	 * 旅人: 話を1ページずつ進め、終わったらプレゼント (15, 25, 27, 28 番の旅人だけ).
	 */
	private void touchTraveller() {
		IndexedToggleSprite traveller = (IndexedToggleSprite) board.getScreen();
		traveller.nextMessage();
		// The traveller stays on screen until isFinished, so every earlier tap just turns a page.
		if (traveller.isFinished()) {
			int index = traveller.getIndex();
			if (index == 15 || index == 25 || index == 27 || index == 28) {
				// 渡した額は 0 に戻るので、プレゼントは一度だけ
				gameProgress.setCoin(gameProgress.getCoin() + gameProgress.resetPresentMoney(index));
			}
			state = SceneState.GAME;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceGone = false;
		// 設定や図鑑から戻ったとき
		if (stageManager != null) {
			stageManager.startAll();
		}
		// A new executor is needed each time, because the one shut down in surfaceDestroyed cannot
		// be restarted.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first tick runs at once and then every 600 ms; at a fixed rate a slow tick delays
		// the next one but never overlaps it.
		scheduler.scheduleAtFixedRate(new UpdateRunnable(this), 0, 600, TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceGone = true;
		// 戻りの surfaceCreated が新しい定期更新を作り、盤面を startAll で再開する
		scheduler.shutdown();
		if (stageManager != null) {
			stageManager.pauseAll();
		}
	}

	/**
	 * ワーカー: 爆弾・竜巻のアニメーション、またはクリア演出. 自分でフレームを出して待つ.
	 */
	@Override
	public void run() {
		// Runs on the worker thread outside the object lock and uses the touchX and touchY of the
		// tap that started it; busy keeps new taps from changing them.
		if (specialAttack == SpecialAttack.BOMB) {
			board.animateBlast(holder, matrix, touchX, touchY);
		} else if (specialAttack == SpecialAttack.TORNADO) {
			board.animateSpread(holder, matrix, touchX, touchY);
		} else {
			// Monsters are updated before the clear animation; an interruption is only printed,
			// and the scene still moves to SHOW_CLEAR.
			stageManager.updateMonsters(gameProgress);
			try {
				stageManager.drawClear(holder, matrix, cell, gameProgress, cache, hud, resources);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			state = SceneState.SHOW_CLEAR;
		}
		// specialAttack is reset before busy clears, so the first tap let in afterward cannot
		// restart the worker, and the final drawFrame shows the new scene.
		specialAttack = SpecialAttack.NONE;
		busy = false;
		drawFrame();
	}

	@Override
	public synchronized void release() {
		if (scheduler != null) {
			scheduler.shutdown();
		}
		if (stageManager != null) {
			stageManager.stopAll();
			stageManager.releaseAll();
		}
		hud.release();
		talk.release();
		startSprite.recycle();
		resultSprite.recycle();
		bonusSprite.recycle();
		stageNextSprite.recycle();
		next1Sprite.recycle();
		next2Sprite.recycle();
		gameOverSprite.recycle();
		gameOverMsgSprite.recycle();
	}
}
