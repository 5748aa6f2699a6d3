/*
 * Draws the in-game heads-up display and the bag panel on a Canvas, and turns touches on them into
 * item selections or screen changes. draw paints the stage label, the life pips and shield, the
 * coin count and the bag button; in controller mode it also paints the selected item, or the trap,
 * in a framed slot. drawBagPanel paints a 2x-scale grid holding each item whose GameState count is
 * positive, plus the trap, setting and zukan buttons. Bitmaps are decoded on first draw and cached
 * in fields, and the handle*Touch methods hit-test those cached Sprites, so a cell can only be
 * touched after it has been drawn. Selection lives in selectedItem: the touch handlers toggle it,
 * and the consume methods lower a GameState count and clear it.
 */
package com.drabebex.game.sprite;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.RemoteException;

import com.drabebex.game.R;
import com.drabebex.game.activity.MonstersweeperActivity;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.GameMode;
import com.drabebex.game.catalog.MenuItem;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.GameState;
import com.drabebex.game.service.IAudioService;

/**
 * Fields are read and written with no synchronization: draw, touch handling and the consume
 * methods all share selectedItem, bagOpen and the cached sprites. Callers therefore need to keep
 * all calls on one thread.
 */
public final class GameHud
{
	// 体力
	private Bitmap shieldIcon;
	/**
	 * The two damaged shield images stand for shield values 2 and 1; drawLives picks among the
	 * three shield bitmaps by the current shield value.
	 */
	private Bitmap shieldDamage1Icon;
	private Bitmap shieldDamage2Icon;
	private Bitmap lifeOnIcon;
	private Bitmap lifeOffIcon;
	private Bitmap coinIcon;
	
	// ロウソク
	private Bitmap candleMaxIcon;
	private Bitmap candleMinIcon;
	private Bitmap candleBagMaxIcon;
	private Bitmap candleBagMinIcon;
	
	/**
	 * Two copies of the selection frame: selectFrameIcon is at HUD scale for the controller slot,
	 * and bagSelectFrame is at twice that scale for the panel cells.
	 */
	private Bitmap selectFrameIcon;
	private Bitmap bagSelectFrame;
	/**
	 * Both bag buttons sit on the same rectangle; bagOpen decides which one draw paints and which
	 * touch handler can hit it. They are built only by loadBagSprites, never lazily in draw.
	 */
	private Sprite bagClosedButton;
	private Sprite bagOpenedButton;
	private Sprite bagMenuButton;
	/**
	 * Panel-scale trap buttons. drawBagPanel builds only the one matching the current trap level,
	 * and handleItemTouch hit-tests every one that is non-null.
	 */
	private Sprite tetuWanaButton;
	private Sprite douWanaButton;
	private Sprite ginWanaButton;
	private Sprite kinWanaButton;
	/**
	 * HUD-scale trap icons for the controller slot, built one at a time by drawWanaIcon according
	 * to the trap level.
	 */
	private Sprite tetuWanaIcon;
	private Sprite douWanaIcon;
	private Sprite ginWanaIcon;
	private Sprite kinWanaIcon;
	/**
	 * Backdrop sprites drawn under each panel cell before its item image. Each one decodes its own
	 * copy of the same drawable.
	 */
	private Sprite wanaBackdrop;
	private Sprite keyBackdrop;
	private Sprite torchBackdrop;
	private Sprite bombBackdrop;
	private Sprite tornadoBackdrop;
	private Sprite excaliburBackdrop;
	private Sprite meteoBackdrop;
	/**
	 * Frame drawn behind the controller-mode item slot, offset up and to the left of iconX/iconY.
	 */
	private Sprite underFrameButton;
	private Sprite candleBagButton;
	private Sprite torchBagButton;
	private Sprite bombBagButton;
	private Sprite tornadoBagButton;
	private Sprite excaliburBagButton;
	private Sprite meteoBagButton;
	/**
	 * HUD-scale item sprites for the controller slot. They are freed only by release, not when the
	 * bag closes.
	 */
	private Sprite candleSprite;
	private Sprite torchSprite;
	private Sprite bombSprite;
	private Sprite tornadoSprite;
	private Sprite excaliburSprite;
	private Sprite meteoSprite;
	private Sprite keySprite;
	private Sprite settingSprite;
	private Sprite zukanSprite;
	/**
	 * Package-private, so other code in this package can read or set the selection directly. NONE
	 * means nothing is chosen, and draw then shows the trap without a frame.
	 */
	SelectedItem selectedItem;
	
	//X位置
	private final float originX = 0f;
	//拡大率
	private final float s = 1f;
	//体力X位置
	private float livesX = originX + 1f*s*5f;
	//体力Y位置
	private float livesY = 0f;
	//コインX位置
	private float coinX = originX + 1f*s*12f;
	//コインY位置
	private float coinY = 0f;
	//バッグX位置
	private float bagX = originX + 1f*s*16f;
	//Y位置
	private float menuY = s*7f;
	
	/**
	 * The panel origin, in baseSize units. drawBagPanel places its background at (gridCol,
	 * gridRow) * baseSize, and every cell position adds its offset to these values.
	 */
	private float gridCol = 2f * s;
	private float gridRow = 2f * s;
	/**
	 * Controller slot position in baseSize units. With baseSize 40 it is at (640, 360); item icons
	 * are raised by 17% of baseSize, so they are drawn at y = 353.2.
	 */
	private float iconX = originX + 1f*s*16f;
	private float iconY = s*9f;

	/**
	 * Panel cells are in baseSize units, offset from the panel origin (gridCol, gridRow). With
	 * s=1, the first row is x=3,6,9,12 at y=3 and the second row is at y=6; the meteor and the key
	 * have a third row at y=9. With baseSize 40, the candle cell is at (240,120).
	 */
	private float wanaX = originX + gridCol + 1f * s;
	private float wanaY = gridRow + 1f * s;
	
	private float candleX = originX + gridCol + 4f * s;
	private float candleY = gridRow + 1f * s;
	private float torchX = originX + gridCol + 7f * s;
	private float torchY = gridRow + 1f * s;
	private float bombX = originX + gridCol + 10f * s;
	private float bombY = gridRow + 1f * s;
	
	private float tornadoX = originX + gridCol + 1f * s;
	private float tornadoY = gridRow + 4f * s;
	private float excaliburX = originX + gridCol + 4f * s;
	private float excaliburY = gridRow + 4f * s;
	private float keyX = originX + gridCol + 4f * s;
	private float keyY = gridRow + 7f * s;
	
	private float meteoX = originX + gridCol + 1f * s;
	private float meteoY = gridRow + 7f * s;
	private float spareX = originX + gridCol + 4f * s;
	private float spareY = gridRow + 1f * s;
	private float reserveX = originX + gridCol + 7f * s;
	private float reserveY = gridRow + 1f * s;
	
	// メニュー
	private float settingX = originX + gridCol + 7f * s;
	private float settingY = gridRow + 4f * s;
	private float zukanX = originX + gridCol + 10f * s;
	private float zukanY = gridRow + 4f * s;
	
	/**
	 * Set only by handleBagTouch. It is cleared by handleBagCloseTouch, closeBag, and any
	 * successful item, setting or zukan touch.
	 */
	private boolean bagOpen = false;

	//アクティビティ
	private MonstersweeperActivity host;
	
	/**
	 * The source of every count drawn here. The consume methods write the lowered counts back into
	 * it.
	 */
	private GameState gameState;
	
	/** ゲーム共通のスプライトの基本サイズ */
	private float baseSize;
	
	/**
	 * Text size base: the HUD text uses 1.2 times this value and the panel labels use two thirds
	 * of it.
	 */
	private float textScale;
	
	private float extraX;
	
	private float extraY;

	/**
	 * True when the bag buttons must be decoded again. It is cleared by loadBagSprites and set by
	 * release.
	 */
	private boolean needsBagLoad;
	
	/**
	 * RGB_565 stores each pixel in 2 bytes with no alpha channel, half the memory of ARGB_8888.
	 * Every decode in this class shares these options.
	 */
	private BitmapFactory.Options decodeOptions;
	
	/**
	 * Stores the layout values and loads the two bag buttons at once, because draw paints one of
	 * them on every call without a null check. Selection starts at NONE and the bag starts closed.
	 */
	public GameHud(MonstersweeperActivity activity, GameState gameState, float baseSquareSize, float textScale, float extraX, float extraY){
		this.host = activity;
		this.gameState = gameState;
		this.baseSize = baseSquareSize;
		this.textScale = textScale;
		this.extraX = extraX;
		this.extraY = extraY;
		this.needsBagLoad = true;
		this.selectedItem = SelectedItem.NONE;
		
		Resources r = activity.getResources();
		
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		
		// 必ず必要なデータをロード
		loadBagSprites(r);
	}
	
	/**
	 * Decodes both bag images, scaled by CardCatalog.smallScaleX, and places them at x = bagX *
	 * baseSize with y taken from originX, i.e. 0. With baseSize 40 both land at (640, 0).
	 */
	private void loadBagSprites(Resources r) {
		// The guard means a reset right after construction reloads nothing. Only a call to release
		// makes reset decode the images again.
		if (needsBagLoad) {
			needsBagLoad = false;
			// バッグ
			Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
					R.drawable.menu_bag_a, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
			bagClosedButton = new Sprite(bmp, baseSize * bagX, baseSize * originX, Sprite.NOT_CENTERED);
			bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
					R.drawable.menu_bag_b, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
			bagOpenedButton = new Sprite(bmp, baseSize * bagX, baseSize * originX, Sprite.NOT_CENTERED);
		}
	}
	
	/**
	 * Draws the trap icon that matches the current trap level. LEVEL_FOUR, THREE and TWO each have
	 * their own image, and any other level value falls through to the tetu image.
	 */
	private void drawWanaIcon(Resources r, Canvas canvas) {
		if (gameState.getWanaLevel() == GameState.LEVEL_FOUR) {
			if (kinWanaIcon == null || kinWanaIcon.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.wana_kin_open, decodeOptions), 1f*CardCatalog.smallScaleX, 1.0f*CardCatalog.smallScaleX);
				// A sprite is rebuilt when it is null or its bitmap has been recycled. That lets
				// this method recover after release without any extra setup call.
				kinWanaIcon = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
			}
			kinWanaIcon.draw(canvas);
		} else if (gameState.getWanaLevel() == GameState.LEVEL_THREE) {
			if (ginWanaIcon == null || ginWanaIcon.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.wana_gin_open, decodeOptions), 1f*CardCatalog.smallScaleX, 1.0f*CardCatalog.smallScaleX);
				ginWanaIcon = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
			}
			ginWanaIcon.draw(canvas);
		} else if (gameState.getWanaLevel() == GameState.LEVEL_TWO) {
			if (douWanaIcon == null || douWanaIcon.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.wana_dou_open, decodeOptions), 1f*CardCatalog.smallScaleX, 1.0f*CardCatalog.smallScaleX);
				douWanaIcon = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
			}
			douWanaIcon.draw(canvas);
		} else {
			if (tetuWanaIcon == null || tetuWanaIcon.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.wana_tetu_open, decodeOptions), 1f*CardCatalog.smallScaleX, 1.0f*CardCatalog.smallScaleX);
				tetuWanaIcon = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
			}
			tetuWanaIcon.draw(canvas);
		}
	}
	
	/**
	 * Draws one pip per point of maxLife, capped at nine. The first `life` pips are filled and the
	 * rest are empty, and the shield icon follows the last pip.
	 */
	private void drawLives(Resources r, Canvas canvas) {
		int life = gameState.getLife();
		int maxLife = gameState.getMaxLife();
		int shield = gameState.getShield();
		// 最大9コマ
		int maxLifeCount = 9;
		// lifeCount only rises on the filled branch, so it tracks i until the filled pips run out.
		// If life exceeds maxLife, only maxLife pips are filled.
		int lifeCount = 0;
		// This local s shadows the scale field s (1). Here it gives ss = 0.75, which both shrinks
		// the pip images and spaces them.
		int s = 3;
		float ss = s/4f;
		int i = 0;
		// The pip x position is (livesX + i) * baseSize * 0.75. With baseSize 40 the first pip is
		// at 150 and the second at 180, and every pip is at y = 10.
		for( ; i < maxLifeCount; i ++ ){
			// Stops at maxLife, leaving i equal to the number of pips drawn. The shield uses that
			// as its slot; with maxLife 5 the shield lands at (5+5)*30 = 300.
			if (maxLife <= i) {
				break;
			}
			if (lifeCount < life) {
				if (lifeOnIcon == null) {
					lifeOnIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
							R.drawable.life_on, decodeOptions), CardCatalog.smallScaleX*ss, CardCatalog.smallScaleX*ss);
				}
				canvas.drawBitmap(lifeOnIcon, (livesX + i) * baseSize * ss, (baseSize * livesY) + baseSize / 4f, null);
				lifeCount++;
			} else {
				if (lifeOffIcon == null) {
					lifeOffIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
							R.drawable.life_off, decodeOptions), CardCatalog.smallScaleX*ss, CardCatalog.smallScaleX*ss);
				}
				canvas.drawBitmap(lifeOffIcon, (livesX + i) * baseSize * ss, (baseSize * livesY) + baseSize / 4f, null);
			}
		}
		// 盾は体力枠の後ろに表示
		if (shield >= 3) {
			// Shield 3 or more shows the whole shield, 2 and 1 show the two damaged images, and 0
			// or less draws nothing.
			if (shieldIcon == null) {
				shieldIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.menu_shield, decodeOptions), CardCatalog.smallScaleX*ss, CardCatalog.smallScaleX*ss);
			}
			canvas.drawBitmap(shieldIcon, (livesX + i) * baseSize * ss, (baseSize * livesY) + baseSize / 4f, null);
		} else if (shield == 2) {
			if (shieldDamage1Icon == null) {
				shieldDamage1Icon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.menu_shield_damage1, decodeOptions), CardCatalog.smallScaleX*ss, CardCatalog.smallScaleX*ss);
			}
			canvas.drawBitmap(shieldDamage1Icon, (livesX + i) * baseSize * ss, (baseSize * livesY) + baseSize / 4f, null);
		} else if (shield == 1) {
			if (shieldDamage2Icon == null) {
				shieldDamage2Icon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.menu_shield_damage2, decodeOptions), CardCatalog.smallScaleX*ss, CardCatalog.smallScaleX*ss);
			}
			canvas.drawBitmap(shieldDamage2Icon, (livesX + i) * baseSize * ss, (baseSize * livesY) + baseSize / 4f, null);
		}
	}
	
	/**
	 * Frees the panel-scale bitmaps and sprites and nulls each field, so drawBagPanel rebuilds
	 * them on its next call. The touch handlers that test those fields for null then miss until
	 * the panel is drawn again.
	 */
	private void releaseSprites() {
		if (bagMenuButton != null) {
			bagMenuButton.recycle();
			bagMenuButton = null;
		}
		if (tetuWanaButton != null) {
			tetuWanaButton.recycle();
			tetuWanaButton = null;
		}
		if (douWanaButton != null) {
			douWanaButton.recycle();
			douWanaButton = null;
		}
		if (ginWanaButton != null) {
			ginWanaButton.recycle();
			ginWanaButton = null;
		}
		if (kinWanaButton != null) {
			kinWanaButton.recycle();
			kinWanaButton = null;
		}
		
		if (wanaBackdrop != null) {
			wanaBackdrop.recycle();
			wanaBackdrop = null;
		}
		if (torchBackdrop != null) {
			torchBackdrop.recycle();
			torchBackdrop = null;
		}
		if (bombBackdrop != null) {
			bombBackdrop.recycle();
			bombBackdrop = null;
		}
		if (tornadoBackdrop != null) {
			tornadoBackdrop.recycle();
			tornadoBackdrop = null;
		}
		if (excaliburBackdrop != null) {
			excaliburBackdrop.recycle();
			excaliburBackdrop = null;
		}
		if (meteoBackdrop != null) {
			meteoBackdrop.recycle();
			meteoBackdrop = null;
		}
		if (keyBackdrop != null) {
			keyBackdrop.recycle();
			keyBackdrop = null;
		}

		if (candleBagButton != null) {
			candleBagButton.recycle();
			candleBagButton = null;
		}
		if (torchBagButton != null) {
			torchBagButton.recycle();
			torchBagButton = null;
		}
		if (bombBagButton != null) {
			bombBagButton.recycle();
			bombBagButton = null;
		}
		if (tornadoBagButton != null) {
			tornadoBagButton.recycle();
			tornadoBagButton = null;
		}
		if (excaliburBagButton != null) {
			excaliburBagButton.recycle();
			excaliburBagButton = null;
		}
		if (meteoBagButton != null) {
			meteoBagButton.recycle();
			meteoBagButton = null;
		}

		if (keySprite != null) {
			keySprite.recycle();
			keySprite = null;
		}
		if (zukanSprite != null) {
			zukanSprite.recycle();
			zukanSprite = null;
		}
		
		if (bagSelectFrame != null) {
			bagSelectFrame.recycle();
			bagSelectFrame = null;
		}
		
		if (candleBagMaxIcon != null) {
			candleBagMaxIcon.recycle();
			candleBagMaxIcon = null;
		}
		if (candleBagMinIcon != null) {
			candleBagMinIcon.recycle();
			candleBagMinIcon = null;
		}
	}
	
	/**
	 * Clears the selection. It reloads the bag buttons only if release has run since they were
	 * last loaded, and it leaves bagOpen as it was.
	 */
	public final void reset(Resources r) {
		loadBagSprites(r);
		selectedItem = SelectedItem.NONE;
	}
	
	/**
	 * Paints in a fixed order: stage text, lives, coin, bag button, then the controller slot on
	 * top. The Paint objects are created again on every call.
	 */
	public final void draw(Resources r, Canvas canvas) {
		// 章
		float scaleX = originX;
		// Both origin terms are 0, so the stage text sits at x = baseSize/5 with its baseline at y
		// = baseSize - baseSize/5. With baseSize 40 that is (8, 32).
		float scaleY = s*0;
		float riseUp = baseSize/5f;
		Paint hudTextPaint = new Paint();
		hudTextPaint.setTextSize((float)(textScale*1.2d));
		hudTextPaint.setColor(Color.WHITE);
		canvas.drawText(r.getString(R.string.chika) +
				Integer.toString(gameState.getStage()) + r.getString(R.string.stage), 
				baseSize * scaleX + baseSize / 5f, baseSize * scaleY + baseSize * 1f - riseUp, hudTextPaint);

		// 体力
		drawLives(r, canvas);
		
		// コイン
		if (coinIcon == null) {
			// The coin icon is scaled to three quarters, like the life pips. It is drawn at x =
			// coinX * baseSize, so 480 with baseSize 40.
			coinIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
					R.drawable.menu_coin, decodeOptions), CardCatalog.smallScaleX*3.0f/4.0f, CardCatalog.smallScaleX*3.0f/4.0f);
		}
		canvas.drawBitmap(coinIcon, (baseSize * coinX), baseSize * coinY + baseSize / 4f, null);
		Paint coinTextPaint = new Paint();
		coinTextPaint.setColor(Color.WHITE);
		coinTextPaint.setTextSize((float)(textScale*1.2d));
		// %04d pads to four digits: 57 prints as "0057", and values above 9999 print every digit.
		// The text starts one baseSize right of the icon, at 520 with baseSize 40.
		canvas.drawText(String.format("%1$04d", gameState.getCoin()), baseSize * coinX + baseSize, baseSize * coinY + baseSize - baseSize / 5f, coinTextPaint);
		
		// The two bag buttons share one rectangle, so the image drawn here tells the player which
		// state a touch will switch to.
		if (bagOpen) {
			bagOpenedButton.draw(canvas);
		} else {
			bagClosedButton.draw(canvas);
		}

		// The controller slot and its icons are drawn only in controller mode. handleWanaTouch
		// checks the same flag before accepting a touch on the slot.
		if (gameState.isControllerOn()) {
			if (underFrameButton == null || underFrameButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
						R.drawable.waku_under, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
				// With baseSize 40 the frame is placed at (634.8, 348): 13% of baseSize left of
				// the slot and 30% up.
				underFrameButton = new Sprite(bmp, (iconX * baseSize) - (baseSize * 13f / 100f), (baseSize * iconY) - (baseSize * 30f / 100f), Sprite.NOT_CENTERED);
			}
			underFrameButton.draw(canvas);
			
			// 選択中のアイテムを表示（未選択時はワナ）
			boolean isSelected = true;
			// Each item icon is drawn only while its count is positive. The frame below is still
			// drawn for any selection other than NONE, even when that item's icon was skipped.
			if (selectedItem == SelectedItem.CANDLE) {
				int candle = gameState.getCandle();
				if (candle > 0) {
					if (candleSprite == null || candleSprite.isRecycled()) {
						Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.menu_candle, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						candleSprite = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
					}
					// One sprite is kept for the candle, and its bitmap is swapped each frame: 2
					// or more candles use the max image and exactly 1 uses the min image.
					if (candle >= 2) {
						if (candleMaxIcon == null) {
						candleMaxIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.menu_candle_max, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						}
						candleSprite.setBitmap(candleMaxIcon);
					} else if (candle == 1) {
						if (candleMinIcon == null) {
							candleMinIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
									R.drawable.menu_candle_min, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						}
						candleSprite.setBitmap(candleMinIcon);
					}
					candleSprite.draw(canvas);
				}
			} else if (selectedItem == SelectedItem.TORCH) {
				if (gameState.getTorch() > 0) {
					if (torchSprite == null || torchSprite.isRecycled()) {
						Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.torch_a, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						torchSprite = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
					}
					torchSprite.draw(canvas);
				}
			} else if (selectedItem == SelectedItem.BOMB) {
				if (gameState.getBomb() > 0) {
					if (bombSprite == null || bombSprite.isRecycled()) {
						Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.bomb_01_touka, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						bombSprite = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
					}
					bombSprite.draw(canvas);
				}
			} else if (selectedItem == SelectedItem.TORNADO) {
				if (gameState.getTornado() > 0) {
					if (tornadoSprite == null || tornadoSprite.isRecycled()) {
						Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.tornado, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						tornadoSprite = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
					}
					tornadoSprite.draw(canvas);
				}
			} else if (selectedItem == SelectedItem.EXCALIBUR) {
				if (gameState.getExcalibur() > 0) {
					if (excaliburSprite == null || excaliburSprite.isRecycled()) {
						Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.excalibur, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						excaliburSprite = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
					}
					excaliburSprite.draw(canvas);
				}
			} else if (selectedItem == SelectedItem.METEO) {
				if (gameState.getMeteo() > 0) {
					if (meteoSprite == null || meteoSprite.isRecycled()) {
						Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
								R.drawable.meteo, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
						meteoSprite = new Sprite(bmp, baseSize * iconX, (baseSize * iconY) - baseSize * 17f / 100f, Sprite.NOT_CENTERED);
					}
					meteoSprite.draw(canvas);
				}
			} else if (selectedItem == SelectedItem.WANA) {
				drawWanaIcon(r, canvas);
			} else {
				drawWanaIcon(r, canvas);
				isSelected = false;
			}
			// isSelected is false only in the NONE branch, so the trap shown by default carries no
			// frame.
			if (isSelected) {
				if (selectFrameIcon == null) {
					selectFrameIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX, CardCatalog.smallScaleX);
				}
				// The frame uses the same raised y as the item icons, so it lines up with
				// whichever icon was drawn.
				canvas.drawBitmap(selectFrameIcon, (baseSize * iconX), (baseSize * iconY) - baseSize * 17f / 100f , null);
			}
		}
	}
	
	/**
	 * True when no item or trap is selected.
	 */
	public final boolean isNoneSelected() {
		return (selectedItem == SelectedItem.NONE);
	}
	
	// パネル表示へのタッチを処理
	public final boolean handleBagTouch(float x, float y) {
		// This only opens the bag and plays no sound. Closing is left to handleBagCloseTouch,
		// which tests the opened button on the same rectangle.
		boolean result = false;
		if (bagClosedButton != null && bagClosedButton.contains(x, y)) {
			result = true;
			bagOpen = true;
		}
		return result;
	}

	// タッチを処理
	public final boolean handleSettingTouch(float x, float y, IAudioService audioService) {
		// settingSprite is only built by drawBagPanel, so this must run after the panel has been
		// drawn at least once.
		boolean result = false;
		if (settingSprite.contains(x, y)) {
			SoundManager.playButton2();
			// A RemoteException from the audio service is printed and then ignored; the options
			// screen still opens.
			try {
				audioService.setContinueFlag(false);
				audioService.cancelPause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Intent intentOption = new Intent(host, OptionActivity.class);
			// The menu item and the game mode are passed as enum ordinals under fixed string keys,
			// which the receiving activity must read with the same keys.
			intentOption.putExtra("INTENT_PARAM_SELECT_OPTION", MenuItem.SETTINGS.ordinal());
			intentOption.putExtra("INTENT_PARAM_SETTING_FROM", GameMode.GAME.ordinal());
			// NEW_TASK lets startActivity accept a context that may not be an Activity.
			intentOption.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.startActivity(intentOption);
			
			bagOpen = false;
			result = true;
		}
		return result;
	}
	
	// タッチを処理
	public final boolean handleZukanTouch(float x, float y, IAudioService audioService) {
		// Works like handleSettingTouch but opens the zukan screen with no extras. zukanSprite
		// must already have been built by drawBagPanel.
		boolean result = false;
		if (zukanSprite.contains(x, y)) {
			SoundManager.playButton2();
			try {
				audioService.setContinueFlag(false);
				audioService.cancelPause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Intent intentZukan = new Intent(host, ZukanActivity.class);
			intentZukan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.startActivity(intentZukan);
			
			bagOpen = false;
			result = true;
		}
		return result;
	}
	
	// タッチを処理
	public final boolean handleWanaTouch(float x, float y) {
		// Tests the HUD-scale trap icons, not the panel buttons. Any of the four cached icons that
		// is non-null can take the hit, and a second touch toggles the selection back to NONE.
		boolean result = false;
		// ワナの指定
		if (gameState.isControllerOn() && 
				((tetuWanaIcon != null && tetuWanaIcon.contains(x, y)) ||
				(douWanaIcon != null && douWanaIcon.contains(x, y)) ||
				(ginWanaIcon != null && ginWanaIcon.contains(x, y)) ||
				(kinWanaIcon != null && kinWanaIcon.contains(x, y)))) {
			// The sound plays before the toggle, so both selecting and deselecting give the same
			// feedback.
			SoundManager.playButton2();
			if (selectedItem == SelectedItem.WANA) {
				selectedItem = SelectedItem.NONE;
			} else {
				selectedItem = SelectedItem.WANA;
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Draws the open bag: the background at twice the HUD scale, then one cell per item in stock,
	 * then the trap, setting and zukan cells, which are always present. Each cell's label baseline
	 * is at baseSize * (y + 3) - 0.6 * baseSize; for the candle cell at y = 3 with baseSize 40
	 * that is 216.
	 */
	public final void drawBagPanel(Resources r, Canvas canvas) {
		if (bagMenuButton == null || bagMenuButton.isRecycled()) {
			Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(r, 
					R.drawable.bag_menu, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
			bagMenuButton = new Sprite(bmp, baseSize * gridCol, baseSize * gridRow, Sprite.NOT_CENTERED);
		}
		bagMenuButton.draw(canvas);

		// Everything after the background is decoded from the host's Resources rather than from
		// the r argument.
		Resources rr = host.getResources();
		Paint hudTextPaint = new Paint();
		hudTextPaint.setColor(Color.WHITE);
		// Panel labels use two thirds of textScale, smaller than the 1.2 times used for the HUD
		// text.
		hudTextPaint.setTextSize(textScale*2f/3f);

		int candle = gameState.getCandle();
		// A cell's sprites stay cached when its count drops to zero, until releaseSprites frees
		// them. This is why handleItemTouch checks the count again before accepting a hit.
		if (candle > 0) {
			if (candleBagButton == null || candleBagButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.menu_candle, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				candleBagButton = new Sprite(bmp, baseSize * candleX, baseSize * candleY, Sprite.NOT_CENTERED);
			}
			// Same switch as in draw, but at panel scale and into a separate pair of bitmaps: 2 or
			// more candles show the max image and 1 shows the min image.
			if (candle >= 2) {
				if (candleBagMaxIcon == null) {
					candleBagMaxIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.menu_candle_max, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				candleBagButton.setBitmap(candleBagMaxIcon);
			} else if (candle == 1) {
				if (candleBagMinIcon == null) {
					candleBagMinIcon = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.menu_candle_min, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				candleBagButton.setBitmap(candleBagMinIcon);
			}
			candleBagButton.draw(canvas);
			// One bagSelectFrame bitmap serves every cell. It is drawn at whichever cell matches
			// selectedItem, after that cell's image so it appears on top.
			if (selectedItem == SelectedItem.CANDLE) {
				if (bagSelectFrame == null) {
					bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				canvas.drawBitmap(bagSelectFrame, baseSize * candleX, baseSize * candleY, null);
			}
			// " %1$02d" pads the count to two digits, so 7 prints as " 07" and 123 as " 123".
			canvas.drawText(rr.getString(R.string.bug_candle) + String.format(" %1$02d", candle), 
					baseSize * candleX, baseSize * (candleY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}
		
		int torch = gameState.getTorch();
		// The torch, bomb, tornado, excalibur and meteo cells each draw the dark backdrop first
		// and the item image over it. The candle cell draws no backdrop.
		if (torch > 0) {
			if (torchBackdrop == null || torchBackdrop.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				torchBackdrop = new Sprite(bmp, baseSize * torchX, baseSize * torchY, Sprite.NOT_CENTERED);
			}
			torchBackdrop.draw(canvas);
			if (torchBagButton == null || torchBagButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.torch_a, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				torchBagButton = new Sprite(bmp, baseSize * torchX, baseSize * torchY, Sprite.NOT_CENTERED);
			}
			torchBagButton.draw(canvas);
			if (selectedItem == SelectedItem.TORCH) {
				if (bagSelectFrame == null) {
					bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				canvas.drawBitmap(bagSelectFrame, baseSize * torchX, baseSize * torchY, null);
			}
			canvas.drawText(rr.getString(R.string.bug_torch) + String.format(" %1$02d", torch), 
					baseSize * torchX, baseSize * (torchY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}
		
		int bomb = gameState.getBomb();
		if (bomb > 0) {
			if (bombBackdrop == null || bombBackdrop.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				bombBackdrop = new Sprite(bmp, baseSize * bombX, baseSize * bombY, Sprite.NOT_CENTERED);
			}
			bombBackdrop.draw(canvas);
			if (bombBagButton == null || bombBagButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.bomb_01_touka, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				bombBagButton = new Sprite(bmp, baseSize * bombX, baseSize * bombY, Sprite.NOT_CENTERED);
			}
			bombBagButton.draw(canvas);
			if (selectedItem == SelectedItem.BOMB) {
				if (bagSelectFrame == null) {
					bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				canvas.drawBitmap(bagSelectFrame, baseSize * bombX, baseSize * bombY, null);
			}
			canvas.drawText(rr.getString(R.string.bug_bomb) + String.format(" %1$02d", bomb), 
					baseSize * bombX, baseSize * (bombY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}
		
		int tornado = gameState.getTornado();
		if (tornado > 0) {
			if (tornadoBackdrop == null || tornadoBackdrop.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				tornadoBackdrop = new Sprite(bmp, baseSize * tornadoX, baseSize * tornadoY, Sprite.NOT_CENTERED);
			}
			tornadoBackdrop.draw(canvas);
			if (tornadoBagButton == null || tornadoBagButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.tornado, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				tornadoBagButton = new Sprite(bmp, baseSize * tornadoX, baseSize * tornadoY, Sprite.NOT_CENTERED);
			}
			tornadoBagButton.draw(canvas);
			if (selectedItem == SelectedItem.TORNADO) {
				if (bagSelectFrame == null) {
					bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				canvas.drawBitmap(bagSelectFrame, baseSize * tornadoX, baseSize * tornadoY, null);
			}
			canvas.drawText(rr.getString(R.string.bug_tornado) + String.format(" %1$02d", tornado), 
					baseSize * tornadoX, baseSize * (tornadoY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}
		
		// 続いてエクスカリバー
		int excalibur = gameState.getExcalibur();
		// Excalibur shares the second row with the tornado, at x = 6 in grid units.
		if (excalibur > 0) {
			if (excaliburBackdrop == null || excaliburBackdrop.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				excaliburBackdrop = new Sprite(bmp, baseSize * excaliburX, baseSize * excaliburY, Sprite.NOT_CENTERED);
			}
			excaliburBackdrop.draw(canvas);
			if (excaliburBagButton == null || excaliburBagButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.excalibur, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				excaliburBagButton = new Sprite(bmp, baseSize * excaliburX, baseSize * excaliburY, Sprite.NOT_CENTERED);
			}
			excaliburBagButton.draw(canvas);
			if (selectedItem == SelectedItem.EXCALIBUR) {
				if (bagSelectFrame == null) {
					bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				canvas.drawBitmap(bagSelectFrame, baseSize * excaliburX, baseSize * excaliburY, null);
			}
			canvas.drawText(rr.getString(R.string.bug_excalibur) + String.format(" %1$02d", excalibur), 
					baseSize * excaliburX, baseSize * (excaliburY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}

		// 続いてメテオ
		int meteo = gameState.getMeteo();
		// The meteor sits in the third row at x = 3, below the tornado.
		if (meteo > 0) {
			if (meteoBackdrop == null || meteoBackdrop.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				meteoBackdrop = new Sprite(bmp, baseSize * meteoX, baseSize * meteoY, Sprite.NOT_CENTERED);
			}
			meteoBackdrop.draw(canvas);
			if (meteoBagButton == null || meteoBagButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.meteo, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				meteoBagButton = new Sprite(bmp, baseSize * meteoX, baseSize * meteoY, Sprite.NOT_CENTERED);
			}
			meteoBagButton.draw(canvas);
			if (selectedItem == SelectedItem.METEO) {
				if (bagSelectFrame == null) {
					bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
							R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				}
				canvas.drawBitmap(bagSelectFrame, baseSize * meteoX, baseSize * meteoY, null);
			}
			canvas.drawText(rr.getString(R.string.bug_meteo) + String.format(" %1$02d", meteo), 
					baseSize * meteoX, baseSize * (meteoY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}
		
		// 鍵
		int keys = gameState.getKeyCount();
		// The key cell shows a count but has no branch in handleItemTouch and never gets a
		// selection frame.
		if (keys > 0) {
			if (keyBackdrop == null || keyBackdrop.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				keyBackdrop = new Sprite(bmp, baseSize * keyX, baseSize * keyY, Sprite.NOT_CENTERED);
			}
			keyBackdrop.draw(canvas);
			if (keySprite == null || keySprite.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.menu_key, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				keySprite = new Sprite(bmp, baseSize * keyX, baseSize * keyY, Sprite.NOT_CENTERED);
			}
			keySprite.draw(canvas); 
			canvas.drawText(rr.getString(R.string.bug_key) + String.format(" %1$02d", keys), 
					baseSize * keyX, baseSize * (keyY + 3f) - baseSize * 6f / 10f, hudTextPaint);
		}
		
		// ワナはレベルに応じて表示
		if (wanaBackdrop == null || wanaBackdrop.isRecycled()) {
			// The trap cell is drawn whatever the counts are; the image and label change with the
			// trap level, and any level other than FOUR, THREE or TWO shows tetu.
			Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
					R.drawable.kurayami2, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
			wanaBackdrop = new Sprite(bmp, baseSize * wanaX, baseSize * wanaY, Sprite.NOT_CENTERED);
		}
		wanaBackdrop.draw(canvas);
		if (gameState.getWanaLevel() == GameState.LEVEL_FOUR) {
			if (kinWanaButton == null || kinWanaButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.wana_kin_open, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				kinWanaButton = new Sprite(bmp, baseSize * wanaX, baseSize * wanaY, Sprite.NOT_CENTERED);
			}
			kinWanaButton.draw(canvas);
			canvas.drawText(rr.getString(R.string.bug_wana_kin), baseSize * wanaX, baseSize * (wanaY+3f)-baseSize*6f/10f, hudTextPaint);
		} else if (gameState.getWanaLevel() == GameState.LEVEL_THREE) {
			if (ginWanaButton == null || ginWanaButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.wana_gin_open, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				ginWanaButton = new Sprite(bmp, baseSize * wanaX, baseSize * wanaY, Sprite.NOT_CENTERED);
			}
			ginWanaButton.draw(canvas);
			canvas.drawText(rr.getString(R.string.bug_wana_gin), baseSize * wanaX, baseSize * (wanaY+3f)-baseSize*6f/10f, hudTextPaint);
		} else if (gameState.getWanaLevel() == GameState.LEVEL_TWO) {
			if (douWanaButton == null || douWanaButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.wana_dou_open, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				douWanaButton = new Sprite(bmp, baseSize * wanaX, baseSize * wanaY, Sprite.NOT_CENTERED);
			}
			douWanaButton.draw(canvas);
			canvas.drawText(rr.getString(R.string.bug_wana_dou), baseSize * wanaX, baseSize * (wanaY+3f)-baseSize*6f/10f, hudTextPaint);
		} else {
			if (tetuWanaButton == null || tetuWanaButton.isRecycled()) {
				Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
						R.drawable.wana_tetu_open, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
				tetuWanaButton = new Sprite(bmp, baseSize * wanaX, baseSize * wanaY, Sprite.NOT_CENTERED);
			}
			tetuWanaButton.draw(canvas);
			canvas.drawText(rr.getString(R.string.bug_wana_tetu), baseSize * wanaX, baseSize * (wanaY+3f)-baseSize*6f/10f, hudTextPaint);
		}
		// The frame is loaded here even when no item is selected, so it is ready as soon as the
		// trap or another cell is chosen.
		if (bagSelectFrame == null) {
			bagSelectFrame = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
					R.drawable.select_waku, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
		}
		if (selectedItem == SelectedItem.WANA) {
			canvas.drawBitmap(bagSelectFrame, baseSize * wanaX, baseSize * wanaY, null);
		}
		
		// 設定と図鑑
		if (settingSprite == null || settingSprite.isRecycled()) {
			// The setting and zukan buttons fill the rest of the second row, at x = 9 and x = 12
			// in grid units.
			Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
					R.drawable.b_setting, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
			settingSprite = new Sprite(bmp, baseSize * settingX, baseSize * settingY, Sprite.NOT_CENTERED);
		}
		settingSprite.draw(canvas); 
		canvas.drawText(rr.getString(R.string.bug_setting), baseSize * settingX, baseSize * (settingY+3f)-baseSize*6f/10f, hudTextPaint);

		if (zukanSprite == null || zukanSprite.isRecycled()) {
			Bitmap bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(rr, 
					R.drawable.b_zukan, decodeOptions), CardCatalog.smallScaleX * 2f, CardCatalog.smallScaleX * 2f);
			zukanSprite = new Sprite(bmp, baseSize * zukanX, baseSize * zukanY, Sprite.NOT_CENTERED);
		}
		zukanSprite.draw(canvas); 
		canvas.drawText(rr.getString(R.string.bug_zukan), baseSize * zukanX, baseSize * (zukanY+3f)-baseSize*6f/10f, hudTextPaint);
	}
	
	/**
	 * True when the candle is the current selection.
	 */
	public final boolean isCandleSelected() {
		return (selectedItem == SelectedItem.CANDLE);
	}
	
	// バッグを閉じるタッチを処理
	public final boolean handleBagCloseTouch(float x, float y) {
		// Closing the bag also frees every panel sprite, so later hit tests on panel cells find
		// null fields and return false until drawBagPanel runs again.
		boolean result = false;
		if (bagOpenedButton != null && bagOpenedButton.contains(x, y)) {
			SoundManager.playBagClose();
			result = true;
			bagOpen = false;
			// パネル閉じた時にゴミ回収
			releaseSprites();
		}
		return result;
	}
	
	/**
	 * True when the torch is the current selection.
	 */
	public final boolean isTorchSelected() {
		return (selectedItem == SelectedItem.TORCH);
	}
	
	// アイテムタッチを処理
	public final boolean handleItemTouch(float x, float y) {
		// ロウソク
		boolean result = false;
		// An else-if chain, so the first matching cell wins, tested in the order candle, torch,
		// bomb, tornado, excalibur, meteor, trap. A hit on a cell whose count is zero returns
		// false without trying the later cells.
		if (candleBagButton != null && candleBagButton.contains(x, y)) {
			// The button can still exist after its count reaches zero, so the count is checked
			// here. A stale cell then ignores the touch and the bag stays open.
			if (gameState.getCandle()>0) {
				result = true;
				SoundManager.playButton2();
				if (selectedItem == SelectedItem.CANDLE) {
					selectedItem = SelectedItem.NONE;
				} else {
					selectedItem = SelectedItem.CANDLE;
				}
				bagOpen = false;
			}
		} else if (torchBagButton != null && torchBagButton.contains(x, y)) {
			if (gameState.getTorch()>0) {
				result = true;
				SoundManager.playButton2();
				if (selectedItem == SelectedItem.TORCH) {
					selectedItem = SelectedItem.NONE;
				} else {
					selectedItem = SelectedItem.TORCH;
				}
				bagOpen = false;
			}
		} else if (bombBagButton != null && bombBagButton.contains(x, y)) {
			if (gameState.getBomb()>0) {
				result = true;
				SoundManager.playButton2();
				if (selectedItem == SelectedItem.BOMB) {
					selectedItem = SelectedItem.NONE;
				} else {
					selectedItem = SelectedItem.BOMB;
				}
				bagOpen = false;
			}
		} else if (tornadoBagButton != null && tornadoBagButton.contains(x, y)) {
			if (gameState.getTornado()>0) {
				result = true;
				SoundManager.playButton2();
				if (selectedItem == SelectedItem.TORNADO) {
					selectedItem = SelectedItem.NONE;
				} else {
					selectedItem = SelectedItem.TORNADO;
				}
				bagOpen = false;
			}
		} else if (excaliburBagButton != null && excaliburBagButton.contains(x, y)) {
			if (gameState.getExcalibur()>0) {
				result = true;
				SoundManager.playButton2();
				if (selectedItem == SelectedItem.EXCALIBUR) {
					selectedItem = SelectedItem.NONE;
				} else {
					selectedItem = SelectedItem.EXCALIBUR;
				}
				bagOpen = false;
			}
		} else if (meteoBagButton != null && meteoBagButton.contains(x, y)) {
			if (gameState.getMeteo()>0) {
				result = true;
				SoundManager.playButton2();
				if (selectedItem == SelectedItem.METEO) {
					selectedItem = SelectedItem.NONE;
				} else {
					selectedItem = SelectedItem.METEO;
				}
				bagOpen = false;
			}
		} else if ((tetuWanaButton != null && tetuWanaButton.contains(x, y)) || 
					(douWanaButton != null && douWanaButton.contains(x, y)) ||
					(ginWanaButton != null && ginWanaButton.contains(x, y)) || 
					(kinWanaButton != null && kinWanaButton.contains(x, y))) {
			// Trap cells have no count to check: any hit toggles WANA and closes the bag, but
			// unlike handleBagCloseTouch it frees no sprites.
			result = true;
			SoundManager.playButton2();
			if (selectedItem == SelectedItem.WANA) {
				selectedItem = SelectedItem.NONE;
			} else {
				selectedItem = SelectedItem.WANA;
			}
			bagOpen = false;
		}
		return result;
	}
	
	/**
	 * True when the bomb is the current selection.
	 */
	public final boolean isBombSelected() {
		return (selectedItem == SelectedItem.BOMB);
	}
	
	/**
	 * True when the tornado is the current selection.
	 */
	public final boolean isTornadoSelected() {
		return (selectedItem == SelectedItem.TORNADO);
	}

	/**
	 * True when excalibur is the current selection.
	 */
	public final boolean isExcaliburSelected() {
		return (selectedItem == SelectedItem.EXCALIBUR);
	}

	/**
	 * True when the meteor is the current selection.
	 */
	public final boolean isMeteoSelected() {
		return (selectedItem == SelectedItem.METEO);
	}

	/**
	 * True when the trap is the current selection.
	 */
	public final boolean isWanaSelected() {
		return (selectedItem == SelectedItem.WANA);
	}
	
	/**
	 * Reads the count, lowers it by one and writes it back, then clears the selection so the next
	 * use needs a new pick. The other consume methods follow the same steps for their own items.
	 */
	public final void consumeCandle() {
		int candle = gameState.getCandle();
		gameState.setCandle(candle - 1);
		selectedItem = SelectedItem.NONE;
	}
	
	/**
	 * Same read, lower and clear steps as consumeCandle, applied to the torch count.
	 */
	public final void consumeTorch() {
		int torch = gameState.getTorch();
		gameState.setTorch(torch - 1);
		selectedItem = SelectedItem.NONE;
	}

	public final void consumeBomb() {
		int bomb = gameState.getBomb();
		gameState.setBomb(bomb - 1);
		selectedItem = SelectedItem.NONE;
	}

	public final void consumeTornado() {
		int tornado = gameState.getTornado();
		gameState.setTornado(tornado - 1);
		selectedItem = SelectedItem.NONE;
	}

	public final void consumeExcalibur() {
		int excalibur = gameState.getExcalibur();
		gameState.setExcalibur(excalibur - 1);
		selectedItem = SelectedItem.NONE;
	}

	public final void consumeMeteo() {
		int meteo = gameState.getMeteo();
		gameState.setMeteo(meteo - 1);
		selectedItem = SelectedItem.NONE;
	}

	/**
	 * Unlike handleBagCloseTouch, this plays no sound and keeps the panel sprites cached.
	 */
	public final void closeBag() {
		bagOpen = false;
	}
	
	/**
	 * Frees every cached bitmap and sprite, the HUD-scale ones first and then the panel ones
	 * through releaseSprites. draw paints the bag buttons without a null check, so reset(r) must
	 * run before the next draw.
	 */
	public final void release() {
		if (bagClosedButton != null) {
			bagClosedButton.recycle();
			bagClosedButton = null;
		}
		if (bagOpenedButton != null) {
			bagOpenedButton.recycle();
			bagOpenedButton = null;
		}
		if (selectFrameIcon != null) {
			selectFrameIcon.recycle();
			selectFrameIcon = null;
		}
		if (underFrameButton != null) {
			underFrameButton.recycle();
			underFrameButton = null;
		}
		if (candleSprite != null) {
			candleSprite.recycle();
			candleSprite = null;
		}
		if (torchSprite != null) {
			torchSprite.recycle();
			torchSprite = null;
		}
		if (bombSprite != null) {
			bombSprite.recycle();
			bombSprite = null;
		}
		if (tornadoSprite != null) {
			tornadoSprite.recycle();
			tornadoSprite = null;
		}
		if (excaliburSprite != null) {
			excaliburSprite.recycle();
			excaliburSprite = null;
		}
		if (meteoSprite != null) {
			meteoSprite.recycle();
			meteoSprite = null;
		}
		if (candleMaxIcon != null) {
			candleMaxIcon.recycle();
			candleMaxIcon = null;
		}
		if (candleMinIcon != null) {
			candleMinIcon.recycle();
			candleMinIcon = null;
		}
		if (tetuWanaIcon != null) {
			tetuWanaIcon.recycle();
			tetuWanaIcon = null;
		}
		if (douWanaIcon != null) {
			douWanaIcon.recycle();
			douWanaIcon = null;
		}
		if (ginWanaIcon != null) {
			ginWanaIcon.recycle();
			ginWanaIcon = null;
		}
		if (kinWanaIcon != null) {
			kinWanaIcon.recycle();
			kinWanaIcon = null;
		}
		if (shieldIcon != null) {
			shieldIcon.recycle();
			shieldIcon = null;
		}
		if (shieldDamage1Icon != null) {
			shieldDamage1Icon.recycle();
			shieldDamage1Icon = null;
		}
		if (shieldDamage2Icon != null) {
			shieldDamage2Icon.recycle();
			shieldDamage2Icon = null;
		}
		if (lifeOnIcon != null) {
			lifeOnIcon.recycle();
			lifeOnIcon = null;
		}
		if (lifeOffIcon != null) {
			lifeOffIcon.recycle();
			lifeOffIcon = null;
		}
		if (coinIcon != null) {
			coinIcon.recycle();
			coinIcon = null;
		}
		releaseSprites();
		// Raising the flag after freeing is what lets the next reset decode the two bag buttons
		// again.
		needsBagLoad = true;
	}
}
