/*
 * Decodes Android drawable resources on demand, scales each one through scaleBitmap by factors
 * derived from the screen size, and keeps the result in a field or array slot so later calls
 * return the same Bitmap object. The first three-argument constructor call sets the static
 * Resources and scale factors that every instance reads. That call must come before any getter
 * decodes. applyGameState preloads a set of images chosen by stage number and wana level.
 * releaseAll recycles the held bitmaps and nulls their slots, so the next getter call decodes
 * afresh. The static ready flag is changed and read only through markReady and isReady.
 */
package com.drabebex.game.catalog;

import static com.drabebex.game.catalog.BitmapScaler.scaleBitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.drabebex.game.R;
import com.drabebex.game.model.GameState;

/**
 * Caches all game graphics, loading them on demand.
 * Static state (resources, scale factors) is shared across instances.
 */
public final class BitmapCache {
    /**
     * This is the number of block break frames and also the number of player frames. It sizes
     * blockBreakBitmaps, playerBitmaps and roboBitmaps.
     */
    private static final int BLOCK_BREAK_COUNT = 9;

	// Shared across all instances
	private static boolean initialized = false;
	/**
	 * Separate from initialized. Building an instance never sets this flag; only markReady does,
	 * and nothing in this class clears it again.
	 */
	private static boolean ready = false;
	/**
	 * Stays null until the first three-argument constructor runs. Every decode passes it to
	 * BitmapFactory, so a getter called before then has no resources to read from.
	 */
	private static Resources resources;
	/**
	 * Ratio of the real width to the 854-pixel reference width. For example, a 1280-pixel-wide
	 * screen gives about 1.499.
	 */
	private static float screenScaleX;
	/**
	 * Height counterpart of screenScaleX, taken against 480. For example, a 720-pixel-tall screen
	 * gives 1.5.
	 */
	private static float screenScaleY;
	/**
	 * Factor that the getters apply to both axes, so a decoded image keeps its aspect ratio even
	 * when the width and height ratios of the screen differ.
	 */
	private static float unitScaleX;
	private static float unitScaleY;
	private static float largeScaleX;
	private static float largeScaleY;
	private static float smallScaleX;
    /**
     * Options object passed to each decodeResource call except the one in getShieldBitmap. It is
     * an instance field that is filled only inside the first-time branch of the three-argument
     * constructor. Any other instance keeps it null, and BitmapFactory then decodes with its
     * default options.
     */
    private BitmapFactory.Options decodeOptions;

	// Individual bitmap slots
	private Bitmap wanaKinBreakLarge, wanaKinOpenLarge, wanaKinCloseLarge;
	private Bitmap spareAfterWanaKin;
	private Bitmap yuka, spareAfterYuka, kurayami2, spareAfterKurayami, block, roboBlock, coin;
	/**
	 * Plain-stage coin frames, which applyGameState preloads below stage 31. The coinRobo fields
	 * on the next line are the counterparts for stage 31 and above.
	 */
	private Bitmap coin2, coin3, coin4, coin5, coin6;
	private Bitmap coinRobo, coinRobo2, coinRobo3, coinRobo4, coinRobo5, coinRobo6;
	private Bitmap key, step, stepOri, ori, startBitmap, kaiwa, kaiwaNext;
	private Bitmap gameOver, gameOverMsg;
	private Bitmap m018ToukaA, m018ToukaB, m081ToukaA, m081ToukaB;
	private Bitmap daizinA, daizinB, daizinKaiwaA, daizinKaiwaB, daizinKaiwaA2, daizinKaiwaB2;
	private Bitmap sellTalkA, sellTalkB, candleA, candleB, shield;
	private Bitmap oriLarge, oriBig, door;
	private Bitmap spareAfterDoor, lifeOn;
	private Bitmap spareAfterLifeOn, bZukan;
	private Bitmap spareAfterZukan, selectWaku;
	private Bitmap spareAfterSelectWaku, spareBeforeStageNext, stageNext;
	private Bitmap man25A, man25B, manTalk25A, manTalk25B;
	private Bitmap man26A, man26B, manTalk26A, manTalk26B;
	private Bitmap spareAfterStart;
	private Bitmap spareAfterBombFirst, spareAfterBombSecond, spareAfterBombThird, spareAfterBombFourth;
	private Bitmap kurayamiAka, bonus, comingSoonA, comingSoonB;
	/**
	 * Open and close trap images at 2.2 times unitScaleX. They decode the same drawables as the
	 * small and large trap slots but have their own fields, so each size is cached once and
	 * released separately.
	 */
	private Bitmap wanaKinOpen, wanaKinClose, wanaGinOpen, wanaGinClose;
	private Bitmap wanaDouOpen, wanaDouClose, yes1, yes2, no1, no2;
	private Bitmap spareAfterNoFirst, spareAfterNoSecond, spareAfterNoThird, spareAfterNoFourth;
	private Bitmap newMonster, next1, next2, resultWaku;
	private Bitmap fire, bomb01ToukaLarge, tornado, bomb01Touka, bomb02Touka;
	private Bitmap bomb03Touka, bomb04Touka, bombBan;
	/**
	 * wana_tetu frames, the fallback that the ByType getters return when the level is none of
	 * LEVEL_TWO, LEVEL_THREE or LEVEL_FOUR. Small is at unitScaleX; large, on the next line, is at
	 * three times that.
	 */
	private Bitmap wanaTetuBreakSmall, wanaTetuOpenSmall, wanaTetuCloseSmall;
	private Bitmap wanaTetuBreakLarge, wanaTetuOpenLarge, wanaTetuCloseLarge;
	private Bitmap spareAfterWanaTetu;
	/**
	 * wana_dou frames, which the ByType getters choose for LEVEL_TWO.
	 */
	private Bitmap wanaDouBreakSmall, wanaDouOpenSmall, wanaDouCloseSmall;
	private Bitmap wanaDouBreakLarge, wanaDouOpenLarge, wanaDouCloseLarge;
	private Bitmap spareAfterWanaDou;
	/**
	 * wana_gin frames, which the ByType getters choose for LEVEL_THREE.
	 */
	private Bitmap wanaGinBreakSmall, wanaGinOpenSmall, wanaGinCloseSmall;
	private Bitmap wanaGinBreakLarge, wanaGinOpenLarge, wanaGinCloseLarge;
	private Bitmap spareAfterWanaGin;
	/**
	 * Small wana_kin frames for LEVEL_FOUR at unitScaleX; the large ones are declared near the top
	 * of the field list.
	 */
	private Bitmap wanaKinBreakSmall, wanaKinOpenSmall, wanaKinCloseSmall;
	/**
	 * Slot type minus 1 holds block_break frame number type, so types 1 to 9 fill slots 0 to 8.
	 * Type 0 is served from the block field instead.
	 */
	private Bitmap[] blockBreakBitmaps = new Bitmap[BLOCK_BREAK_COUNT];
	/**
	 * Hold player frames 0..8 of the plain and of the robo set.
	 */
	private Bitmap[] playerBitmaps = new Bitmap[BLOCK_BREAK_COUNT];
	/**
	 * Robo frames, indexed directly by the type given to getRoboPlayerBitmap, from 0 to 8.
	 */
	private Bitmap[] roboBitmaps = new Bitmap[BLOCK_BREAK_COUNT];
	/**
	 * The four portrait arrays share one length from TalkerPortrait.count() and one index rule.
	 * The portrait getters take a 1-based index and use slot index minus 1.
	 */
	private Bitmap[] portraitFacesA = new Bitmap[TalkerPortrait.count()];
	private Bitmap[] portraitFacesB = new Bitmap[TalkerPortrait.count()];
	private Bitmap[] portraitTalkFacesA = new Bitmap[TalkerPortrait.count()];
	private Bitmap[] portraitTalkFacesB = new Bitmap[TalkerPortrait.count()];
	/**
	 * releaseAll walks these slots with a literal bound of 12, so that bound must change together
	 * with this length.
	 */
	private Bitmap[] spareBitmapArray = new Bitmap[12];

	/**
	 * Static, so one call marks every instance ready at once.
	 */
	public static void markReady() { ready = true; }

	public static boolean isReady() { return ready; }

	/**
	 * Leaves the shared static state untouched. An instance made this way depends on a
	 * three-argument instance having been built earlier for resources and unitScaleX, and its
	 * decodeOptions stays null.
	 */
	public BitmapCache() {
	}

	/**
	 * Only the first instance built with this constructor sets the shared state. Screen sizes
	 * given to later calls are ignored.
	 */
	public BitmapCache(Resources res, float screenWidth, float screenHeight) {
		// initialized is never reset here. The scale factors therefore stay those of the first
		// call for the life of the class, even if the screen size changes later.
		if (!initialized) {
			initialized = true;
			resources = res;
			// scale factors relative to an 854x480 reference screen
			screenScaleX = screenWidth / 854.0F;
			screenScaleY = screenHeight / 480.0F;
			// Three quarters of screenScaleX. For example, 854 wide gives 0.75 and 1708 wide gives
			// 1.5; these two values are used in the examples below.
			unitScaleX = screenScaleX * 0.75F;
			unitScaleY = screenScaleY * 0.75F;
			largeScaleX = 1.569853F * screenScaleX;
			largeScaleY = 1.5F * screenScaleY;
			smallScaleX = 0.52747256F * screenScaleX;
		    decodeOptions = new BitmapFactory.Options();
		    // Requests 16-bit RGB_565 pixels, half the bytes of the default ARGB_8888. It is a
		    // preference passed to the decoder.
		    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		    decodeOptions.inPurgeable = true;
		}
	}

	/**
	 * Precondition: type must be in 1 to 9. A type of 0 would index slot -1 and throw
	 * ArrayIndexOutOfBoundsException, so getBlockBreakBitmap calls this only from its cases 1 to
	 * 9. A frame decoded once stays until releaseAll, so repeat calls cost only an array read.
	 */
	private Bitmap loadBlockBitmap(int type, int resId) {
		if (blockBreakBitmaps[type - 1] == null) {
			blockBreakBitmaps[type - 1] = scaleBitmap(
					BitmapFactory.decodeResource(resources, resId, decodeOptions), unitScaleX, unitScaleX);
		}
		return blockBreakBitmaps[type - 1];
	}

	/**
	 * Like most getters here, it decodes on the first call and stores the result. Later calls
	 * return that same object until releaseAll recycles it, so a caller that recycled the returned
	 * bitmap would leave a recycled object in the cache. The factor is twice unitScaleX; 0.75
	 * gives 1.5.
	 */
	public Bitmap getNewMonsterBitmap() {
		if (newMonster == null) {
			newMonster = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.new_monster, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return newMonster;
	}

	/**
	 * Decoded at plain unitScaleX, the factor the small in-game images use.
	 */
	public Bitmap getLifeOnBitmap() {
		if (lifeOn == null) {
			lifeOn = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.life_on, decodeOptions), unitScaleX, unitScaleX);
		}
		return lifeOn;
	}

	/**
	 * Decoded at plain unitScaleX; it has its own slot, which releaseAll recycles.
	 */
	public Bitmap getSelectWakuBitmap() {
		if (selectWaku == null) {
			selectWaku = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.select_waku, decodeOptions), unitScaleX, unitScaleX);
		}
		return selectWaku;
	}

	/**
	 * One and a half times unitScaleX, so 0.75 gives 1.125.
	 */
	public Bitmap getBZukanBitmap() {
		if (bZukan == null) {
			bZukan = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.b_zukan, decodeOptions), unitScaleX * 1.5f, unitScaleX * 1.5f);
		}
		return bZukan;
	}

	/**
	 * man25_a and man25_b form a pair at unit scale. Their talk images below use three times the
	 * factor.
	 */
	public Bitmap getMan25ABitmap() {
		if (man25A == null) {
			man25A = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man25_a, decodeOptions), unitScaleX, unitScaleX);
		}
		return man25A;
	}

	public Bitmap getMan25BBitmap() {
		if (man25B == null) {
			man25B = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man25_b, decodeOptions), unitScaleX, unitScaleX);
		}
		return man25B;
	}

	/**
	 * Three times unitScaleX, so 0.75 gives 2.25; the B image below uses the same factor.
	 */
	public Bitmap getManTalk25ABitmap() {
		if (manTalk25A == null) {
			manTalk25A = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man_talk_25_a, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return manTalk25A;
	}

	public Bitmap getManTalk25BBitmap() {
		if (manTalk25B == null) {
			manTalk25B = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man_talk_25_b, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return manTalk25B;
	}

	/**
	 * The same unit-scale and triple-scale pattern as the man25 getters, applied to the man26
	 * drawables.
	 */
	public Bitmap getMan26ABitmap() {
		if (man26A == null) {
			man26A = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man26_a, decodeOptions), unitScaleX, unitScaleX);
		}
		return man26A;
	}

	public Bitmap getMan26BBitmap() {
		if (man26B == null) {
			man26B = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man26_b, decodeOptions), unitScaleX, unitScaleX);
		}
		return man26B;
	}

	public Bitmap getManTalk26ABitmap() {
		if (manTalk26A == null) {
			manTalk26A = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man_talk_26_a, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return manTalk26A;
	}

	public Bitmap getManTalk26BBitmap() {
		if (manTalk26B == null) {
			manTalk26B = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.man_talk_26_b, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return manTalk26B;
	}

	/**
	 * 4.5 times unitScaleX, the largest factor in this class. A factor of 0.75 gives 3.375.
	 */
	public Bitmap getKaiwaBitmap() {
		if (kaiwa == null) {
			kaiwa = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.kaiwa, decodeOptions), unitScaleX * 4.5f, unitScaleX * 4.5f);
		}
		return kaiwa;
	}

	/**
	 * Twice unitScaleX, half the kaiwa factor.
	 */
	public Bitmap getKaiwaNextBitmap() {
		if (kaiwaNext == null) {
			kaiwaNext = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.kaiwa_next, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return kaiwaNext;
	}

	/**
	 * Here 2.2 is a double literal, so the product is computed in double and cast back to float.
	 * The result matches the 2.2f getters up to float rounding; 0.75 gives 1.65.
	 */
	public Bitmap getBonusBitmap() {
		if (bonus == null) {
			bonus = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bonus, decodeOptions), (float) (unitScaleX * 2.2),
					(float) (unitScaleX * 2.2));
		}
		return bonus;
	}

	/**
	 * comingSoon_a and comingSoon_b share the bonus factor of 2.2 times unitScaleX.
	 */
	public Bitmap getComingSoonABitmap() {
		if (comingSoonA == null) {
			comingSoonA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.comingsoon_a, decodeOptions), (float) (unitScaleX * 2.2),
					(float) (unitScaleX * 2.2));
		}
		return comingSoonA;
	}

	public Bitmap getComingSoonBBitmap() {
		if (comingSoonB == null) {
			comingSoonB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.comingsoon_b, decodeOptions), (float) (unitScaleX * 2.2),
					(float) (unitScaleX * 2.2));
		}
		return comingSoonB;
	}

	/**
	 * Uses the same 2.2 double-literal factor as bonus.
	 */
	public Bitmap getGameOverBitmap() {
		if (gameOver == null) {
			gameOver = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.game_over, decodeOptions), (float) (unitScaleX * 2.2),
					(float) (unitScaleX * 2.2));
		}
		return gameOver;
	}

	/**
	 * Twice unitScaleX, slightly smaller than the game_over image's 2.2.
	 */
	public Bitmap getGameOverMsgBitmap() {
		if (gameOverMsg == null) {
			gameOverMsg = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.game_over_msg, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return gameOverMsg;
	}

	/**
	 * The m018 and m081 touka pairs are all decoded at twice unitScaleX, each in its own slot.
	 */
	public Bitmap getM018ToukaABitmap() {
		if (m018ToukaA == null) {
			m018ToukaA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.m018_touka_a, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return m018ToukaA;
	}

	public Bitmap getM018ToukaBBitmap() {
		if (m018ToukaB == null) {
			m018ToukaB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.m018_touka_b, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return m018ToukaB;
	}

	public Bitmap getM081ToukaABitmap() {
		if (m081ToukaA == null) {
			m081ToukaA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.m081_touka_a, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return m081ToukaA;
	}

	public Bitmap getM081ToukaBBitmap() {
		if (m081ToukaB == null) {
			m081ToukaB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.m081_touka_b, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return m081ToukaB;
	}

	/**
	 * The daizin pair uses unit scale. The daizin_kaiwa images come in two sizes, each cached in
	 * its own slot.
	 */
	public Bitmap getDaizinABitmap() {
		if (daizinA == null) {
			daizinA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.daizin_a, decodeOptions), unitScaleX, unitScaleX);
		}
		return daizinA;
	}

	public Bitmap getDaizinBBitmap() {
		if (daizinB == null) {
			daizinB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.daizin_b, decodeOptions), unitScaleX, unitScaleX);
		}
		return daizinB;
	}

	/**
	 * Three times unitScaleX. getDaizinKaiwaA2Bitmap decodes the same drawable at twice the factor
	 * into a different field.
	 */
	public Bitmap getDaizinKaiwaABitmap() {
		if (daizinKaiwaA == null) {
			daizinKaiwaA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.daizin_kaiwa_a, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return daizinKaiwaA;
	}

	/**
	 * Maps a frame type to an image. Type 0 returns the plain block and types 1 to 9 the
	 * block_break frames through loadBlockBitmap. Any other value matches no case and returns
	 * null, so callers passing an out-of-range type must handle null.
	 */
	public Bitmap getBlockBreakBitmap(int type) {
		Bitmap img = null;
		switch (type) {
		case 0:
			// Shares the block field with getBlockBitmap, so this image is released with the block
			// rather than with the frame array.
			img = getBlockBitmap();
			break;
		case 1:
			img = loadBlockBitmap(type, R.drawable.block_break1);
			break;
		case 2:
			img = loadBlockBitmap(type, R.drawable.block_break2);
			break;
		case 3:
			img = loadBlockBitmap(type, R.drawable.block_break3);
			break;
		case 4:
			img = loadBlockBitmap(type, R.drawable.block_break4);
			break;
		case 5:
			img = loadBlockBitmap(type, R.drawable.block_break5);
			break;
		case 6:
			img = loadBlockBitmap(type, R.drawable.block_break6);
			break;
		case 7:
			img = loadBlockBitmap(type, R.drawable.block_break7);
			break;
		case 8:
			img = loadBlockBitmap(type, R.drawable.block_break8);
			break;
		case 9:
			img = loadBlockBitmap(type, R.drawable.block_break9);
			break;
		}
		return img;
	}

	/**
	 * Preloads what a stage draws so early frames need no decoding. kurayami2, yuka and step load
	 * for every stage; the stage number picks the robo or plain block, player and coin set; the
	 * wana level picks the open trap images. Nothing is released here, so moving between plain and
	 * robo stages keeps both sets cached until releaseAll.
	 */
	public void applyGameState(GameState gs) {
		getKurayami2Bitmap();
		getYukaBitmap();
	    getStepBitmap();
		// Stage 30 takes the else branch with block, p frames and coin. Stage 31 and above take
		// the robo branch.
		if(gs.getStage()>=31){
			getRoboBlockBitmap();
			// Only frames 0, 1 and 2 are warmed here; frames 3 to 8 still decode on their first
			// request.
			for (int i = 0; i < 3; i++) {
				getRoboPlayerBitmap(i);
			}

			getCoinRoboBitmap();
			getCoinRobo2Bitmap();
			getCoinRobo3Bitmap();
			getCoinRobo4Bitmap();
			getCoinRobo5Bitmap();
			getCoinRobo6Bitmap();
		}else {
			getBlockBitmap();
			for (int i = 0; i < 3; i++) {
				// getPlayerBitmap(0) decodes the yuka drawable into playerBitmaps[0]. That slot
				// and the yuka field filled above end up as two separate bitmaps of the same
				// drawable.
				getPlayerBitmap(i);
			}

			getCoinBitmap();
			getCoin2Bitmap();
			getCoin3Bitmap();
			getCoin4Bitmap();
			getCoin5Bitmap();
			getCoin6Bitmap();
		}

		// A level other than LEVEL_TWO, LEVEL_THREE or LEVEL_FOUR loads the tetu images. The close
		// and break frames are not preloaded and decode on first use.
		getWanaOpenSmallByType(gs.getWanaLevel());
        getWanaOpenLargeByType(gs.getWanaLevel());
	}

	/**
	 * The bomb_02, bomb_03 and bomb_04 touka images, bomb_ban and tornado are all decoded at unit
	 * scale.
	 */
	public Bitmap getBomb02ToukaBitmap() {
		if (bomb02Touka == null) {
			bomb02Touka = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bomb_02_touka, decodeOptions), unitScaleX, unitScaleX);
		}
		return bomb02Touka;
	}

	public Bitmap getBomb03ToukaBitmap() {
		if (bomb03Touka == null) {
			bomb03Touka = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bomb_03_touka, decodeOptions), unitScaleX, unitScaleX);
		}
		return bomb03Touka;
	}

	public Bitmap getBomb04ToukaBitmap() {
		if (bomb04Touka == null) {
			bomb04Touka = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bomb_04_touka, decodeOptions), unitScaleX, unitScaleX);
		}
		return bomb04Touka;
	}

	public Bitmap getBombBanBitmap() {
		if (bombBan == null) {
			bombBan = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bomb_ban, decodeOptions), unitScaleX, unitScaleX);
		}
		return bombBan;
	}

	public Bitmap getTornadoBitmap() {
		if (tornado == null) {
			tornado = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.tornado, decodeOptions), unitScaleX, unitScaleX);
		}
		return tornado;
	}

	/**
	 * Releases all cached bitmaps.
	 */
	public void releaseAll() {
		// Each slot is recycled and then set to null. The null makes the matching getter decode a
		// fresh bitmap on its next call instead of returning a recycled one, so no bitmap handed
		// out earlier may be drawn after this. The null checks make a second call in a row do
		// nothing. The static scale state is kept, so the same instance can load again without
		// being rebuilt.
		if (startBitmap != null) { startBitmap.recycle(); startBitmap = null; }
		if (spareAfterStart != null) { spareAfterStart.recycle(); spareAfterStart = null; }
		if (wanaTetuBreakSmall != null) { wanaTetuBreakSmall.recycle(); wanaTetuBreakSmall = null; }
		if (wanaTetuOpenSmall != null) { wanaTetuOpenSmall.recycle(); wanaTetuOpenSmall = null; }
		if (wanaTetuCloseSmall != null) { wanaTetuCloseSmall.recycle(); wanaTetuCloseSmall = null; }
		if (wanaTetuBreakLarge != null) { wanaTetuBreakLarge.recycle(); wanaTetuBreakLarge = null; }
		if (wanaTetuOpenLarge != null) { wanaTetuOpenLarge.recycle(); wanaTetuOpenLarge = null; }
		if (wanaTetuCloseLarge != null) { wanaTetuCloseLarge.recycle(); wanaTetuCloseLarge = null; }
		if (spareAfterWanaTetu != null) { spareAfterWanaTetu.recycle(); spareAfterWanaTetu = null; }
		if (wanaDouBreakSmall != null) { wanaDouBreakSmall.recycle(); wanaDouBreakSmall = null; }
		if (wanaDouOpenSmall != null) { wanaDouOpenSmall.recycle(); wanaDouOpenSmall = null; }
		if (wanaDouCloseSmall != null) { wanaDouCloseSmall.recycle(); wanaDouCloseSmall = null; }
		if (wanaDouBreakLarge != null) { wanaDouBreakLarge.recycle(); wanaDouBreakLarge = null; }
		if (wanaDouOpenLarge != null) { wanaDouOpenLarge.recycle(); wanaDouOpenLarge = null; }
		if (wanaDouCloseLarge != null) { wanaDouCloseLarge.recycle(); wanaDouCloseLarge = null; }
		if (spareAfterWanaDou != null) { spareAfterWanaDou.recycle(); spareAfterWanaDou = null; }
		if (wanaGinBreakSmall != null) { wanaGinBreakSmall.recycle(); wanaGinBreakSmall = null; }
		if (wanaGinOpenSmall != null) { wanaGinOpenSmall.recycle(); wanaGinOpenSmall = null; }
		if (wanaGinCloseSmall != null) { wanaGinCloseSmall.recycle(); wanaGinCloseSmall = null; }
		if (wanaGinBreakLarge != null) { wanaGinBreakLarge.recycle(); wanaGinBreakLarge = null; }
		if (wanaGinOpenLarge != null) { wanaGinOpenLarge.recycle(); wanaGinOpenLarge = null; }
		if (wanaGinCloseLarge != null) { wanaGinCloseLarge.recycle(); wanaGinCloseLarge = null; }
		if (spareAfterWanaGin != null) { spareAfterWanaGin.recycle(); spareAfterWanaGin = null; }
		if (wanaKinBreakSmall != null) { wanaKinBreakSmall.recycle(); wanaKinBreakSmall = null; }
		if (wanaKinOpenSmall != null) { wanaKinOpenSmall.recycle(); wanaKinOpenSmall = null; }
		if (wanaKinCloseSmall != null) { wanaKinCloseSmall.recycle(); wanaKinCloseSmall = null; }
		if (wanaKinBreakLarge != null) { wanaKinBreakLarge.recycle(); wanaKinBreakLarge = null; }
		if (wanaKinOpenLarge != null) { wanaKinOpenLarge.recycle(); wanaKinOpenLarge = null; }
		if (wanaKinCloseLarge != null) { wanaKinCloseLarge.recycle(); wanaKinCloseLarge = null; }
		if (spareAfterWanaKin != null) { spareAfterWanaKin.recycle(); spareAfterWanaKin = null; }
		if (yuka != null) { yuka.recycle(); yuka = null; }
		if (spareAfterYuka != null) { spareAfterYuka.recycle(); spareAfterYuka = null; }
		if (kurayami2 != null) { kurayami2.recycle(); kurayami2 = null; }
		if (spareAfterKurayami != null) { spareAfterKurayami.recycle(); spareAfterKurayami = null; }
		if (block != null) { block.recycle(); block = null; }
		if (roboBlock != null) { roboBlock.recycle(); roboBlock = null; }
		if (coin != null) { coin.recycle(); coin = null; }
		if (coin2 != null) { coin2.recycle(); coin2 = null; }
		if (coin3 != null) { coin3.recycle(); coin3 = null; }
		if (coin4 != null) { coin4.recycle(); coin4 = null; }
		if (coin5 != null) { coin5.recycle(); coin5 = null; }
		if (coin6 != null) { coin6.recycle(); coin6 = null; }
		if (coinRobo != null) { coinRobo.recycle(); coinRobo = null; }
		if (coinRobo2 != null) { coinRobo2.recycle(); coinRobo2 = null; }
		if (coinRobo3 != null) { coinRobo3.recycle(); coinRobo3 = null; }
		if (coinRobo4 != null) { coinRobo4.recycle(); coinRobo4 = null; }
		if (coinRobo5 != null) { coinRobo5.recycle(); coinRobo5 = null; }
		if (coinRobo6 != null) { coinRobo6.recycle(); coinRobo6 = null; }
		if (key != null) { key.recycle(); key = null; }
		if (step != null) { step.recycle(); step = null; }
		if (stepOri != null) { stepOri.recycle(); stepOri = null; }
		if (ori != null) { ori.recycle(); ori = null; }
		if (oriLarge != null) { oriLarge.recycle(); oriLarge = null; }
		if (oriBig != null) { oriBig.recycle(); oriBig = null; }
		if (door != null) { door.recycle(); door = null; }
		if (spareAfterDoor != null) { spareAfterDoor.recycle(); spareAfterDoor = null; }
		// Covers block_break frames 1 to 9. The type-0 image is the block field released above.
		for (int i = 0; i < BLOCK_BREAK_COUNT; i++) {
			if (blockBreakBitmaps[i] != null) { blockBreakBitmaps[i].recycle(); blockBreakBitmaps[i] = null; }
		}
		// The player and robo arrays share the BLOCK_BREAK_COUNT length, so one loop can clear
		// both.
		for (int i = 0; i < BLOCK_BREAK_COUNT; i++) {
			if (playerBitmaps[i] != null) { playerBitmaps[i].recycle(); playerBitmaps[i] = null; }
			if (roboBitmaps[i] != null) { roboBitmaps[i].recycle(); roboBitmaps[i] = null; }
		}
		if (lifeOn != null) { lifeOn.recycle(); lifeOn = null; }
		if (spareAfterLifeOn != null) { spareAfterLifeOn.recycle(); spareAfterLifeOn = null; }
		if (bZukan != null) { bZukan.recycle(); bZukan = null; }
		if (spareAfterZukan != null) { spareAfterZukan.recycle(); spareAfterZukan = null; }
		if (selectWaku != null) { selectWaku.recycle(); selectWaku = null; }
		if (spareAfterSelectWaku != null) { spareAfterSelectWaku.recycle(); spareAfterSelectWaku = null; }
		if (spareBeforeStageNext != null) { spareBeforeStageNext.recycle(); spareBeforeStageNext = null; }
		if (stageNext != null) { stageNext.recycle(); stageNext = null; }
		if (man25A != null) { man25A.recycle(); man25A = null; }
		if (man25B != null) { man25B.recycle(); man25B = null; }
		if (manTalk25A != null) { manTalk25A.recycle(); manTalk25A = null; }
		if (manTalk25B != null) { manTalk25B.recycle(); manTalk25B = null; }
		if (man26A != null) { man26A.recycle(); man26A = null; }
		if (man26B != null) { man26B.recycle(); man26B = null; }
		if (manTalk26A != null) { manTalk26A.recycle(); manTalk26A = null; }
		if (manTalk26B != null) { manTalk26B.recycle(); manTalk26B = null; }
		// Each portrait loop is bounded by TalkerPortrait.count(), the same value that sized its
		// array, so the index stays in range.
		for (int i = 0; i < TalkerPortrait.count(); i++) {
			if (portraitFacesA[i] != null) { portraitFacesA[i].recycle(); portraitFacesA[i] = null; }
		}
		for (int i = 0; i < TalkerPortrait.count(); i++) {
			if (portraitFacesB[i] != null) { portraitFacesB[i].recycle(); portraitFacesB[i] = null; }
		}
		for (int i = 0; i < TalkerPortrait.count(); i++) {
			if (portraitTalkFacesA[i] != null) { portraitTalkFacesA[i].recycle(); portraitTalkFacesA[i] = null; }
		}
		for (int i = 0; i < TalkerPortrait.count(); i++) {
			if (portraitTalkFacesB[i] != null) { portraitTalkFacesB[i].recycle(); portraitTalkFacesB[i] = null; }
		}
		if (kaiwa != null) { kaiwa.recycle(); kaiwa = null; }
		if (kaiwaNext != null) { kaiwaNext.recycle(); kaiwaNext = null; }
		if (gameOver != null) { gameOver.recycle(); gameOver = null; }
		if (gameOverMsg != null) { gameOverMsg.recycle(); gameOverMsg = null; }
		if (m018ToukaA != null) { m018ToukaA.recycle(); m018ToukaA = null; }
		if (m018ToukaB != null) { m018ToukaB.recycle(); m018ToukaB = null; }
		if (m081ToukaA != null) { m081ToukaA.recycle(); m081ToukaA = null; }
		if (m081ToukaB != null) { m081ToukaB.recycle(); m081ToukaB = null; }
		if (daizinA != null) { daizinA.recycle(); daizinA = null; }
		if (daizinB != null) { daizinB.recycle(); daizinB = null; }
		if (daizinKaiwaA != null) { daizinKaiwaA.recycle(); daizinKaiwaA = null; }
		if (daizinKaiwaB != null) { daizinKaiwaB.recycle(); daizinKaiwaB = null; }
		if (daizinKaiwaA2 != null) { daizinKaiwaA2.recycle(); daizinKaiwaA2 = null; }
		if (daizinKaiwaB2 != null) { daizinKaiwaB2.recycle(); daizinKaiwaB2 = null; }
		if (sellTalkA != null) { sellTalkA.recycle(); sellTalkA = null; }
		if (sellTalkB != null) { sellTalkB.recycle(); sellTalkB = null; }
		if (candleA != null) { candleA.recycle(); candleA = null; }
		if (candleB != null) { candleB.recycle(); candleB = null; }
		if (shield != null) { shield.recycle(); shield = null; }
		if (wanaKinOpen != null) { wanaKinOpen.recycle(); wanaKinOpen = null; }
		if (wanaKinClose != null) { wanaKinClose.recycle(); wanaKinClose = null; }
		if (wanaGinOpen != null) { wanaGinOpen.recycle(); wanaGinOpen = null; }
		if (wanaGinClose != null) { wanaGinClose.recycle(); wanaGinClose = null; }
		if (wanaDouOpen != null) { wanaDouOpen.recycle(); wanaDouOpen = null; }
		if (wanaDouClose != null) { wanaDouClose.recycle(); wanaDouClose = null; }
		if (yes1 != null) { yes1.recycle(); yes1 = null; }
		if (yes2 != null) { yes2.recycle(); yes2 = null; }
		if (no1 != null) { no1.recycle(); no1 = null; }
		if (no2 != null) { no2.recycle(); no2 = null; }
		if (spareAfterNoFirst != null) { spareAfterNoFirst.recycle(); spareAfterNoFirst = null; }
		if (spareAfterNoSecond != null) { spareAfterNoSecond.recycle(); spareAfterNoSecond = null; }
		if (spareAfterNoThird != null) { spareAfterNoThird.recycle(); spareAfterNoThird = null; }
		if (spareAfterNoFourth != null) { spareAfterNoFourth.recycle(); spareAfterNoFourth = null; }
		if (newMonster != null) { newMonster.recycle(); newMonster = null; }
		if (next1 != null) { next1.recycle(); next1 = null; }
		if (next2 != null) { next2.recycle(); next2 = null; }
		if (resultWaku != null) { resultWaku.recycle(); resultWaku = null; }
		if (fire != null) { fire.recycle(); fire = null; }
		if (bomb01ToukaLarge != null) { bomb01ToukaLarge.recycle(); bomb01ToukaLarge = null; }
		if (bomb01Touka != null) { bomb01Touka.recycle(); bomb01Touka = null; }
		if (bomb02Touka != null) { bomb02Touka.recycle(); bomb02Touka = null; }
		if (bomb03Touka != null) { bomb03Touka.recycle(); bomb03Touka = null; }
		if (bomb04Touka != null) { bomb04Touka.recycle(); bomb04Touka = null; }
		if (bombBan != null) { bombBan.recycle(); bombBan = null; }
		if (tornado != null) { tornado.recycle(); tornado = null; }
		if (spareAfterBombFirst != null) { spareAfterBombFirst.recycle(); spareAfterBombFirst = null; }
		if (spareAfterBombSecond != null) { spareAfterBombSecond.recycle(); spareAfterBombSecond = null; }
		if (spareAfterBombThird != null) { spareAfterBombThird.recycle(); spareAfterBombThird = null; }
		if (spareAfterBombFourth != null) { spareAfterBombFourth.recycle(); spareAfterBombFourth = null; }
		if (kurayamiAka != null) { kurayamiAka.recycle(); kurayamiAka = null; }
		if (bonus != null) { bonus.recycle(); bonus = null; }
		if (comingSoonA != null) { comingSoonA.recycle(); comingSoonA = null; }
		if (comingSoonB != null) { comingSoonB.recycle(); comingSoonB = null; }
		// This literal 12 must equal the length given to spareBitmapArray.
		for (int i = 0; i < 12; i++) {
			if (spareBitmapArray[i] != null) { spareBitmapArray[i].recycle(); spareBitmapArray[i] = null; }
		}
	}

	/**
	 * Three times unitScaleX, matching daizinKaiwaA.
	 */
	public Bitmap getDaizinKaiwaBBitmap() {
		if (daizinKaiwaB == null) {
			daizinKaiwaB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.daizin_kaiwa_b, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return daizinKaiwaB;
	}

	/**
	 * Decodes daizin_kaiwa_a again, this time at twice unitScaleX. It uses a separate slot from
	 * the triple-size daizinKaiwaA, so both sizes can be cached together, and releaseAll recycles
	 * each one.
	 */
	public Bitmap getDaizinKaiwaA2Bitmap() {
		if (daizinKaiwaA2 == null) {
			daizinKaiwaA2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.daizin_kaiwa_a, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return daizinKaiwaA2;
	}

	/**
	 * Twice-size copy of daizin_kaiwa_b, kept apart from daizinKaiwaB in the same way as the A
	 * pair.
	 */
	public Bitmap getDaizinKaiwaB2Bitmap() {
		if (daizinKaiwaB2 == null) {
			daizinKaiwaB2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.daizin_kaiwa_b, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return daizinKaiwaB2;
	}

	/**
	 * The sell_talk pair uses three times unitScaleX, like the other talk images.
	 */
	public Bitmap getSellTalkABitmap() {
		if (sellTalkA == null) {
			sellTalkA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.sell_talk_a, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return sellTalkA;
	}

	public Bitmap getSellTalkBBitmap() {
		if (sellTalkB == null) {
			sellTalkB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.sell_talk_b, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return sellTalkB;
	}

	/**
	 * The candle pair uses the float literal 2.2f, so no double conversion takes place; 0.75 gives
	 * 1.65.
	 */
	public Bitmap getCandleABitmap() {
		if (candleA == null) {
			candleA = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.candle_a, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return candleA;
	}

	public Bitmap getCandleBBitmap() {
		if (candleB == null) {
			candleB = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.candle_b, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return candleB;
	}

	public Bitmap getShieldBitmap() {
		if (shield == null) {
			// Passes no options, so this decode uses BitmapFactory's defaults rather than
			// decodeOptions, and the RGB_565 preference does not apply to the shield.
			shield = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.shield), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return shield;
	}

	/**
	 * The open and close images for kin, gin and dou are all decoded at 2.2 times unitScaleX, a
	 * size between the small and large trap slots.
	 */
	public Bitmap getWanaKinOpenBitmap() {
		if (wanaKinOpen == null) {
			wanaKinOpen = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_kin_open, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return wanaKinOpen;
	}

	public Bitmap getWanaKinCloseBitmap() {
		if (wanaKinClose == null) {
			wanaKinClose = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_kin_close, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return wanaKinClose;
	}

	public Bitmap getWanaGinOpenBitmap() {
		if (wanaGinOpen == null) {
			wanaGinOpen = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_gin_open, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return wanaGinOpen;
	}

	public Bitmap getWanaGinCloseBitmap() {
		if (wanaGinClose == null) {
			wanaGinClose = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_gin_close, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return wanaGinClose;
	}

	public Bitmap getWanaDouOpenBitmap() {
		if (wanaDouOpen == null) {
			wanaDouOpen = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_dou_open, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return wanaDouOpen;
	}

	public Bitmap getWanaDouCloseBitmap() {
		if (wanaDouClose == null) {
			wanaDouClose = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_dou_close, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return wanaDouClose;
	}

	/**
	 * The yes and no pairs are decoded at twice unitScaleX; 0.75 gives 1.5.
	 */
	public Bitmap getYes1Bitmap() {
		if (yes1 == null) {
			yes1 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.yes_1, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return yes1;
	}

	public Bitmap getYes2Bitmap() {
		if (yes2 == null) {
			yes2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.yes_2, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return yes2;
	}

	public Bitmap getNo1Bitmap() {
		if (no1 == null) {
			no1 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.no_1, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return no1;
	}

	public Bitmap getNo2Bitmap() {
		if (no2 == null) {
			no2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.no_2, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return no2;
	}

	/**
	 * Uses the same 2.2 double-literal factor as bonus.
	 */
	public Bitmap getStageNextBitmap() {
		if (stageNext == null) {
			stageNext = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.stage_next, decodeOptions), (float) (unitScaleX * 2.2),
					(float) (unitScaleX * 2.2));
		}
		return stageNext;
	}

	/**
	 * The next_1 and next_2 pair uses twice unitScaleX.
	 */
	public Bitmap getNext1Bitmap() {
		if (next1 == null) {
			next1 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.next_1, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return next1;
	}

	public Bitmap getNext2Bitmap() {
		if (next2 == null) {
			next2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.next_2, decodeOptions), unitScaleX * 2, unitScaleX * 2);
		}
		return next2;
	}

	public Bitmap getResultWakuBitmap() {
		if (resultWaku == null) {
			// The only getter here whose X and Y factors differ: twice unitScaleX wide and 2.2
			// times tall. With 0.75 that is 1.5 by 1.65, so the frame comes out taller relative to
			// its width than the source.
			resultWaku = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.result_waku, decodeOptions), unitScaleX * 2,
					(float) (unitScaleX * 2.2));
		}
		return resultWaku;
	}

	public Bitmap getStart1Bitmap() {
		if (startBitmap == null) {
			// 2.5 times 2.0 divided by 5.0 is exactly 1.0, so the factor equals unitScaleX. It is
			// computed in double and cast to float; 0.75 stays 0.75.
			startBitmap = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.start_1, decodeOptions),
					(float) (unitScaleX * 2.5 * 2.0 / 5.0), (float) (unitScaleX * 2.5 * 2.0 / 5.0));
		}
		return startBitmap;
	}

	/**
	 * Decoded at unit scale.
	 */
	public Bitmap getFireBitmap() {
		if (fire == null) {
			fire = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.fire, decodeOptions), unitScaleX, unitScaleX);
		}
		return fire;
	}

	public Bitmap getBomb01ToukaLargeBitmap() {
		if (bomb01ToukaLarge == null) {
			// Same drawable as bomb01Touka at 2.2 times unitScaleX. Each size has its own slot, so
			// both can be cached together.
			bomb01ToukaLarge = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bomb_01_touka, decodeOptions), unitScaleX * 2.2f, unitScaleX * 2.2f);
		}
		return bomb01ToukaLarge;
	}

	public Bitmap getBomb01ToukaBitmap() {
		if (bomb01Touka == null) {
			// Unit-scale copy of bomb_01_touka, separate from the large one.
			bomb01Touka = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.bomb_01_touka, decodeOptions), unitScaleX, unitScaleX);
		}
		return bomb01Touka;
	}

	/**
	 * Case 0 decodes the yuka drawable into playerBitmaps[0], a slot separate from the yuka field.
	 * Types outside 0..8 return null.
	 */
	public Bitmap getPlayerBitmap(int type) {
		Bitmap img = null;
		// The slot index equals type, and each case decodes its drawable only while that slot is
		// still null.
		switch (type) {
		case 0:
			if (playerBitmaps[0] == null) {
				playerBitmaps[0] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.yuka, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[0];
			break;
		case 1:
			if (playerBitmaps[1] == null) {
				playerBitmaps[1] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p1, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[1];
			break;
		case 2:
			if (playerBitmaps[2] == null) {
				playerBitmaps[2] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p2, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[2];
			break;
		case 3:
			if (playerBitmaps[3] == null) {
				playerBitmaps[3] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p3, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[3];
			break;
		case 4:
			if (playerBitmaps[4] == null) {
				playerBitmaps[4] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p4, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[4];
			break;
		case 5:
			if (playerBitmaps[5] == null) {
				playerBitmaps[5] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p5, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[5];
			break;
		case 6:
			if (playerBitmaps[6] == null) {
				playerBitmaps[6] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p6, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[6];
			break;
		case 7:
			if (playerBitmaps[7] == null) {
				playerBitmaps[7] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p7, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[7];
			break;
		case 8:
			if (playerBitmaps[8] == null) {
				playerBitmaps[8] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.p8, decodeOptions), unitScaleX, unitScaleX);
			}
			img = playerBitmaps[8];
			break;
		}
		return img;
	}

	public Bitmap getYukaBitmap() {
		// This field and playerBitmaps[0] hold separate bitmaps of the yuka drawable at the same
		// scale, and releaseAll recycles each one on its own.
		if (yuka == null) {
			yuka = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.yuka, decodeOptions), unitScaleX, unitScaleX);
		}
		return yuka;
	}

	public Bitmap getPortraitFaceA(int index) {
		// The index is 1-based, so index 1 reads the TalkerPortrait whose ordinal is 0. An index
		// of 0, or one above count(), gives an ordinal outside the array and throws
		// ArrayIndexOutOfBoundsException at the null check. The scan over values() finds the
		// constant with that ordinal; if none matches, drawableId stays 0 and is passed on as it
		// is.
		int ordinal = index - 1;
		if (portraitFacesA[ordinal] == null) {
			int drawableId = 0;
			for (TalkerPortrait portrait : TalkerPortrait.values()) {
				if (portrait.ordinal() == ordinal) {
					drawableId = portrait.faceARes;
					break;
				}
			}
			portraitFacesA[ordinal] = scaleBitmap(
					BitmapFactory.decodeResource(resources, drawableId, decodeOptions), unitScaleX, unitScaleX);
		}
		return portraitFacesA[ordinal];
	}

	/**
	 * Same 1-based lookup and bounds as getPortraitFaceA, but it reads faceBRes at unitScaleX.
	 */
	public Bitmap getPortraitFaceB(int index) {
		int ordinal = index - 1;
		if (portraitFacesB[ordinal] == null) {
			int drawableId = 0;
			for (TalkerPortrait portrait : TalkerPortrait.values()) {
				if (portrait.ordinal() == ordinal) {
					drawableId = portrait.faceBRes;
					break;
				}
			}
			// Cached apart from portraitFacesA, so the A and B faces for one ordinal are decoded
			// and released independently.
			portraitFacesB[ordinal] = scaleBitmap(
					BitmapFactory.decodeResource(resources, drawableId, decodeOptions), unitScaleX, unitScaleX);
		}
		return portraitFacesB[ordinal];
	}

	/**
	 * Same 1-based lookup as getPortraitFaceA, but it reads talkFaceARes at three times unitScaleX.
	 */
	public Bitmap getPortraitTalkFaceA(int index) {
		int ordinal = index - 1;
		if (portraitTalkFacesA[ordinal] == null) {
			int drawableId = 0;
			for (TalkerPortrait portrait : TalkerPortrait.values()) {
				if (portrait.ordinal() == ordinal) {
					drawableId = portrait.talkFaceARes;
					break;
				}
			}
			// With unitScaleX at 0.75 the factor is 2.25, three times the plain face size.
			portraitTalkFacesA[ordinal] = scaleBitmap(
					BitmapFactory.decodeResource(resources, drawableId, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return portraitTalkFacesA[ordinal];
	}

	/**
	 * Same 1-based lookup as getPortraitFaceA, but it reads talkFaceBRes at three times unitScaleX.
	 */
	public Bitmap getPortraitTalkFaceB(int index) {
		int ordinal = index - 1;
		if (portraitTalkFacesB[ordinal] == null) {
			int drawableId = 0;
			for (TalkerPortrait portrait : TalkerPortrait.values()) {
				if (portrait.ordinal() == ordinal) {
					drawableId = portrait.talkFaceBRes;
					break;
				}
			}
			// The B talk face is cached in its own array, so an A talk face and a B talk face for
			// the same index each need one decode.
			portraitTalkFacesB[ordinal] = scaleBitmap(
					BitmapFactory.decodeResource(resources, drawableId, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return portraitTalkFacesB[ordinal];
	}

	/**
	 * Robo counterpart of the block, which applyGameState preloads from stage 31 on.
	 */
	public Bitmap getRoboBlockBitmap() {
		if (roboBlock == null) {
			roboBlock = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.robo_block, decodeOptions), unitScaleX, unitScaleX);
		}
		return roboBlock;
	}

	/**
	 * applyGameState preloads this on every stage. kurayami_aka below loads only when requested.
	 */
	public Bitmap getKurayami2Bitmap() {
		if (kurayami2 == null) {
			kurayami2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.kurayami2, decodeOptions), unitScaleX, unitScaleX);
		}
		return kurayami2;
	}

	public Bitmap getKurayamiAkaBitmap() {
		if (kurayamiAka == null) {
			kurayamiAka = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.kurayami_aka, decodeOptions), unitScaleX, unitScaleX);
		}
		return kurayamiAka;
	}

	/**
	 * Serves both direct calls and type 0 of getBlockBreakBitmap, so they share one bitmap.
	 */
	public Bitmap getBlockBitmap() {
		if (block == null) {
			block = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.block, decodeOptions), unitScaleX, unitScaleX);
		}
		return block;
	}

	/**
	 * Types outside 0..8 return null.
	 */
	public Bitmap getRoboPlayerBitmap(int type) {
		Bitmap img = null;
		// Type 0 uses its own robo_p0 drawable, whereas the plain set takes yuka for frame 0.
		switch (type) {
		case 0:
			if (roboBitmaps[0] == null) {
				roboBitmaps[0] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p0, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[0];
			break;
		case 1:
			if (roboBitmaps[1] == null) {
				roboBitmaps[1] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p1, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[1];
			break;
		case 2:
			if (roboBitmaps[2] == null) {
				roboBitmaps[2] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p2, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[2];
			break;
		case 3:
			if (roboBitmaps[3] == null) {
				roboBitmaps[3] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p3, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[3];
			break;
		case 4:
			if (roboBitmaps[4] == null) {
				roboBitmaps[4] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p4, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[4];
			break;
		case 5:
			if (roboBitmaps[5] == null) {
				roboBitmaps[5] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p5, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[5];
			break;
		case 6:
			if (roboBitmaps[6] == null) {
				roboBitmaps[6] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p6, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[6];
			break;
		case 7:
			if (roboBitmaps[7] == null) {
				roboBitmaps[7] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p7, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[7];
			break;
		case 8:
			if (roboBitmaps[8] == null) {
				roboBitmaps[8] = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.robo_p8, decodeOptions), unitScaleX, unitScaleX);
			}
			img = roboBitmaps[8];
			break;
		}
		return img;
	}

	/**
	 * First of the six robo coin frames, all at unit scale and preloaded together for stage 31 and
	 * above.
	 */
	public Bitmap getCoinRoboBitmap() {
		if (coinRobo == null) {
			coinRobo = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_robo, decodeOptions), unitScaleX, unitScaleX);
		}
		return coinRobo;
	}

	/**
	 * Not cached: each call decodes and returns a new Bitmap that no field holds. releaseAll never
	 * recycles it, so the caller owns it and two calls with one id give two separate bitmaps.
	 */
	public Bitmap loadBitmapById(int id) {
		return scaleBitmap(
				BitmapFactory.decodeResource(resources, id, decodeOptions), unitScaleX, unitScaleX);
	}

	public Bitmap getCoinRobo2Bitmap() {
		if (coinRobo2 == null) {
			coinRobo2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_robo2, decodeOptions), unitScaleX, unitScaleX);
		}
		return coinRobo2;
	}

	/**
	 * Same ownership as loadBitmapById, at seven tenths of unitScaleX. The product with 7 is taken
	 * in float before dividing by 10, so 0.75 gives 5.25 / 10 = 0.525.
	 */
	public Bitmap loadBitmapScaledById(int id) {
		return scaleBitmap(
				BitmapFactory.decodeResource(resources, id, decodeOptions), unitScaleX * 7 / 10, unitScaleX * 7
				/ 10);
	}

	public Bitmap getCoinRobo3Bitmap() {
		if (coinRobo3 == null) {
			coinRobo3 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_robo3, decodeOptions), unitScaleX, unitScaleX);
		}
		return coinRobo3;
	}

	/**
	 * Tests LEVEL_FOUR, then LEVEL_THREE, then LEVEL_TWO; any other value falls through to tetu.
	 * Each level has its own slot, so after a level change the previous level's bitmap stays
	 * cached until releaseAll.
	 */
	public Bitmap getWanaCloseSmallByType(int type) {
		if (type == GameState.LEVEL_FOUR) {
			if (wanaKinCloseSmall == null) {
				wanaKinCloseSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_kin_close, decodeOptions), unitScaleX,
						unitScaleX);
			}
			return wanaKinCloseSmall;
		}
		if (type == GameState.LEVEL_THREE) {
			if (wanaGinCloseSmall == null) {
				wanaGinCloseSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_gin_close, decodeOptions), unitScaleX,
						unitScaleX);
			}
			return wanaGinCloseSmall;
		}
		if (type == GameState.LEVEL_TWO) {
			if (wanaDouCloseSmall == null) {
				wanaDouCloseSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_dou_close, decodeOptions), unitScaleX,
						unitScaleX);
			}
			return wanaDouCloseSmall;
		}
		if (wanaTetuCloseSmall == null) {
			wanaTetuCloseSmall = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_tetu_close, decodeOptions), unitScaleX,
					unitScaleX);
		}
		return wanaTetuCloseSmall;
	}

	public Bitmap getCoinRobo4Bitmap() {
		if (coinRobo4 == null) {
			coinRobo4 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_robo4, decodeOptions), unitScaleX, unitScaleX);
		}
		return coinRobo4;
	}

	/**
	 * Uses the same level mapping and tetu fallback as getWanaCloseSmallByType, with the break
	 * drawables at unit scale.
	 */
	public Bitmap getWanaBreakSmallByType(int type) {
		if (type == GameState.LEVEL_FOUR) {
			if (wanaKinBreakSmall == null) {
				wanaKinBreakSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_kin_break, decodeOptions),
						unitScaleX, unitScaleX);
			}
			return wanaKinBreakSmall;
		}
		if (type == GameState.LEVEL_THREE) {
			if (wanaGinBreakSmall == null) {
				wanaGinBreakSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_gin_break, decodeOptions),
						unitScaleX, unitScaleX);
			}
			return wanaGinBreakSmall;
		}
		if (type == GameState.LEVEL_TWO) {
			if (wanaDouBreakSmall == null) {
				wanaDouBreakSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_dou_break, decodeOptions),
						unitScaleX, unitScaleX);
			}
			return wanaDouBreakSmall;
		}
		if (wanaTetuBreakSmall == null) {
			wanaTetuBreakSmall = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_tetu_break, decodeOptions), unitScaleX,
					unitScaleX);
		}
		return wanaTetuBreakSmall;
	}

	public Bitmap getCoinRobo5Bitmap() {
		if (coinRobo5 == null) {
			coinRobo5 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_robo5, decodeOptions), unitScaleX, unitScaleX);
		}
		return coinRobo5;
	}

	/**
	 * Uses the same level mapping, with the open drawables. This is the small trap image that
	 * applyGameState preloads for the current wana level.
	 */
	public Bitmap getWanaOpenSmallByType(int type) {
		if (type == GameState.LEVEL_FOUR) {
			if (wanaKinOpenSmall == null) {
				wanaKinOpenSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_kin_open, decodeOptions),
						unitScaleX, unitScaleX);
			}
			return wanaKinOpenSmall;
		}
		if (type == GameState.LEVEL_THREE) {
			if (wanaGinOpenSmall == null) {
				wanaGinOpenSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_gin_open, decodeOptions),
						unitScaleX, unitScaleX);
			}
			return wanaGinOpenSmall;
		}
		if (type == GameState.LEVEL_TWO) {
			if (wanaDouOpenSmall == null) {
				wanaDouOpenSmall = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_dou_open, decodeOptions),
						unitScaleX, unitScaleX);
			}
			return wanaDouOpenSmall;
		}
		if (wanaTetuOpenSmall == null) {
			wanaTetuOpenSmall = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_tetu_open, decodeOptions), unitScaleX,
					unitScaleX);
		}
		return wanaTetuOpenSmall;
	}

	public Bitmap getCoinRobo6Bitmap() {
		if (coinRobo6 == null) {
			coinRobo6 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_robo6, decodeOptions), unitScaleX, unitScaleX);
		}
		return coinRobo6;
	}

	/**
	 * Large variant at three times unitScaleX, so 0.75 gives 2.25. The level mapping and tetu
	 * fallback match the small getters.
	 */
	public Bitmap getWanaCloseLargeByType(int type) {
		if (type == GameState.LEVEL_FOUR) {
			if (wanaKinCloseLarge == null) {
				wanaKinCloseLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_kin_close, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaKinCloseLarge;
		}
		if (type == GameState.LEVEL_THREE) {
			if (wanaGinCloseLarge == null) {
				wanaGinCloseLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_gin_close, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaGinCloseLarge;
		}
		if (type == GameState.LEVEL_TWO) {
			if (wanaDouCloseLarge == null) {
				wanaDouCloseLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_dou_close, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaDouCloseLarge;
		}
		if (wanaTetuCloseLarge == null) {
			wanaTetuCloseLarge = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_tetu_close, decodeOptions), unitScaleX * 3,
					unitScaleX * 3);
		}
		return wanaTetuCloseLarge;
	}

	/**
	 * First of the six plain coin frames, coin through coin_6, each cached in its own field at
	 * unit scale.
	 */
	public Bitmap getCoinBitmap() {
		if (coin == null) {
			coin = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin, decodeOptions), unitScaleX, unitScaleX);
		}
		return coin;
	}

	/**
	 * Large break frames per level, decoded at three times unitScaleX.
	 */
	public Bitmap getWanaBreakLargeByType(int type) {
		if (type == GameState.LEVEL_FOUR) {
			if (wanaKinBreakLarge == null) {
				wanaKinBreakLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_kin_break, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaKinBreakLarge;
		}
		if (type == GameState.LEVEL_THREE) {
			if (wanaGinBreakLarge == null) {
				wanaGinBreakLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_gin_break, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaGinBreakLarge;
		}
		if (type == GameState.LEVEL_TWO) {
			if (wanaDouBreakLarge == null) {
				wanaDouBreakLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_dou_break, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaDouBreakLarge;
		}
		if (wanaTetuBreakLarge == null) {
			wanaTetuBreakLarge = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_tetu_break, decodeOptions), unitScaleX * 3,
					unitScaleX * 3);
		}
		return wanaTetuBreakLarge;
	}

	public Bitmap getCoin2Bitmap() {
		if (coin2 == null) {
			coin2 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_2, decodeOptions), unitScaleX, unitScaleX);
		}
		return coin2;
	}

	/**
	 * Large open trap image at three times unitScaleX. applyGameState preloads it alongside the
	 * small one.
	 */
	public Bitmap getWanaOpenLargeByType(int type) {
		if (type == GameState.LEVEL_FOUR) {
			if (wanaKinOpenLarge == null) {
				wanaKinOpenLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_kin_open, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaKinOpenLarge;
		}
		if (type == GameState.LEVEL_THREE) {
			if (wanaGinOpenLarge == null) {
				wanaGinOpenLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_gin_open, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaGinOpenLarge;
		}
		if (type == GameState.LEVEL_TWO) {
			if (wanaDouOpenLarge == null) {
				wanaDouOpenLarge = scaleBitmap(
						BitmapFactory.decodeResource(resources, R.drawable.wana_dou_open, decodeOptions),
						unitScaleX * 3, unitScaleX * 3);
			}
			return wanaDouOpenLarge;
		}
		if (wanaTetuOpenLarge == null) {
			wanaTetuOpenLarge = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.wana_tetu_open, decodeOptions), unitScaleX * 3,
					unitScaleX * 3);
		}
		return wanaTetuOpenLarge;
	}

	public Bitmap getCoin3Bitmap() {
		if (coin3 == null) {
			coin3 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_3, decodeOptions), unitScaleX, unitScaleX);
		}
		return coin3;
	}

	public Bitmap getCoin4Bitmap() {
		if (coin4 == null) {
			coin4 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_4, decodeOptions), unitScaleX, unitScaleX);
		}
		return coin4;
	}

	public Bitmap getCoin5Bitmap() {
		if (coin5 == null) {
			coin5 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_5, decodeOptions), unitScaleX, unitScaleX);
		}
		return coin5;
	}

	public Bitmap getCoin6Bitmap() {
		if (coin6 == null) {
			coin6 = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.coin_6, decodeOptions), unitScaleX, unitScaleX);
		}
		return coin6;
	}

	/**
	 * Decoded at unit scale.
	 */
	public Bitmap getKeyBitmap() {
		if (key == null) {
			key = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.key, decodeOptions), unitScaleX, unitScaleX);
		}
		return key;
	}

	/**
	 * applyGameState preloads this on every stage.
	 */
	public Bitmap getStepBitmap() {
		if (step == null) {
			step = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.step, decodeOptions), unitScaleX, unitScaleX);
		}
		return step;
	}

	/**
	 * step_ori at unit scale, in its own slot apart from step.
	 */
	public Bitmap getStepOriBitmap() {
		if (stepOri == null) {
			stepOri = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.step_ori, decodeOptions), unitScaleX,
					unitScaleX);
		}
		return stepOri;
	}

	/**
	 * The ori drawable is decoded in three sizes, each cached in its own field: this unit-scale
	 * one, oriLarge and oriBig.
	 */
	public Bitmap getOriBitmap() {
		if (ori == null) {
			ori = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.ori, decodeOptions), unitScaleX, unitScaleX);
		}
		return ori;
	}

	/**
	 * Seven fifths of unitScaleX, computed in float; 0.75 gives 1.05.
	 */
	public Bitmap getOriLargeBitmap() {
		if (oriLarge == null) {
			oriLarge = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.ori, decodeOptions), unitScaleX * 7f / 5,
					unitScaleX * 7f / 5);
		}
		return oriLarge;
	}

	/**
	 * Three times unitScaleX, the largest of the three ori sizes; 0.75 gives 2.25.
	 */
	public Bitmap getOriBigBitmap() {
		if (oriBig == null) {
			oriBig = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.ori, decodeOptions), unitScaleX * 3, unitScaleX * 3);
		}
		return oriBig;
	}

	/**
	 * Decoded at unit scale, with a slot that releaseAll recycles.
	 */
	public Bitmap getDoorBitmap() {
		if (door == null) {
			door = scaleBitmap(
					BitmapFactory.decodeResource(resources, R.drawable.door, decodeOptions), unitScaleX,
					unitScaleX);
		}
		return door;
	}

}
