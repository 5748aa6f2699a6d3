package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.model.AnimatedSprite;
import com.drabebex.game.model.GameState;

/**
 * Attack raises wana level to LEVEL_THREE for 1000 coins. Defense adds 1 bomb for 40. Casting adds
 * 1 candle for 10. The base normal, bought, cannot-afford and owned sets are kept.
 */
public final class WanaginSkill extends AbstractSkill {

	/** candle icon, second frame. */
    protected Sprite candleAltSprite;
	
	/** open wanagin icon. */
    protected Sprite wanaginSprite;
    
    /** closed wanagin icon. */
    protected Sprite wanaginAltSprite;

	/** bomb icon. */
	protected Sprite bombSprite;

	/** candle icon, first frame. */
    protected Sprite candleSprite;
	
	/** wanagin msg. */
	protected String[] wanaginMessages;

	/**
	 * @param player player
	 * @param level level
	 * @param controller controller
	 * @param imageSet image
	 * @param centerX centre x
	 * @param centerY centre y
	 */
	public WanaginSkill(final GameState player,
			final AnimatedSprite level, final SkillController controller, 
			final BitmapCache imageSet, final float centerX, final float centerY) {
		super(player, level, controller, imageSet, centerX, centerY);
	}

	/** init sprites. */
	@Override
	protected final void initSprites() {
		super.initSprites();
		//wanagin
        wanaginMessages = new String[2];
        wanaginMessages[0] = "D_MSG_WANAGIN_1";
        wanaginMessages[1] = "D_MSG_WANAGIN_2";
        
        //bomb
        msgDefense = new String[2];
        msgDefense[0] = "D_MSG_BOMB_1";
        msgDefense[1] = "D_MSG_BOMB_2";

        //candle
        msgCandle = new String[2];
        msgCandle[0] = "D_MSG_CANDLE_1";
        msgCandle[1] = "D_MSG_CANDLE_2";
        
        wanaginSprite = new Sprite(imageSet.getWanaGinOpenBitmap(), centerX * 3f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
        wanaginAltSprite = new Sprite(imageSet.getWanaGinCloseBitmap(), centerX * 3f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
		// bombSprite is the defense hit area and is drawn on every frame.
		bombSprite = new Sprite(imageSet.getBomb01ToukaLargeBitmap(), centerX * 5f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
		
		// candleSprite holds the first candle frame and is the casting hit area. candleAltSprite
		// holds the second frame and is never hit-tested.
		candleSprite = new Sprite(imageSet.getCandleABitmap(), centerX * 7f / 5f,  centerY * 4f / 5f, Sprite.CENTERED);
        candleAltSprite = new Sprite(imageSet.getCandleBBitmap(), centerX * 7f / 5f,  centerY * 4f / 5f, Sprite.CENTERED);
		
	}

	/**
	 * draw.
	 * @param canvas canvas
	 */
	@Override
	public final void draw(final Canvas canvas) {
        // The toggle swaps talk sprite, candle frame and wanagin icon together. The bomb icon and
        // the dialogue are drawn on every frame.
        if (this.level.getFrameToggle()) {
            this.primarySprite.draw(canvas);
            this.candleSprite.draw(canvas);
            this.wanaginSprite.draw(canvas);
        } else {
            this.secondarySprite.draw(canvas);
            this.candleAltSprite.draw(canvas);
            this.wanaginAltSprite.draw(canvas);
        }
        
        this.bombSprite.draw(canvas); 
		
		this.renderer.drawMessage(canvas, level.getFrameToggle());
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	@Override
	public final boolean touchesAttack(final float x, final float y) {
        return this.wanaginSprite.contains(x, y);
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	@Override
	public final boolean touchesDefense(final float x, final float y) {
        return this.bombSprite.contains(x, y);
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	@Override
	public final boolean touchesSpecial(final float x, final float y) {
	    return this.candleSprite.contains(x, y);
	}

	/** apply effect. */
	@Override
	public final void applyEffect() {
		// Coin is read once and written once; 1000 coins buying the attack leaves 0. The buy sound
		// plays even when no check passes.
		int coin =  player.getCoin();
		if (canBoost()) {
			int bomb = player.getBomb();
			player.setBomb(bomb + this.hpReward);
			coin -= coinCostLow;
		} else if (canAttackNow()) {
			player.setWanaLevel(GameState.LEVEL_THREE);
			coin -= coinCostMedium;
		} else if (canHeal()) {
			int candle = player.getCandle();
			player.setCandle(candle + this.wanaReward);
			coin -= coinCostTiny;
		}
		
		//buy
		SoundManager.playBuy();
		player.setCoin(coin);
	}
	
	/** start attack. */
	@Override
	public final void startAttack() {
		attacking = true;
        defending = false;
		casting = false; 
        renderer.setMessages(wanaginMessages);
        rewindMessages();
	}

	/** can attack. */
	@Override
	protected final boolean canAttackNow() {
		// Exactly 1000 coins is enough.
		return attacking && player.getCoin() >= coinCostMedium;
	}

	/** is attack owned. */
	@Override
	protected final boolean isAttackOwned() {
		// Owned means LEVEL_THREE or above, so LEVEL_FOUR also counts.
		return player.getWanaLevel() >= GameState.LEVEL_THREE;
	}

	/** start defense. */
	@Override
	public final void startDefense() {
		attacking = false;
        defending = true;
		casting = false; 
        renderer.setMessages(msgDefense);
        rewindMessages();
	}

	/** can boost. */
	@Override
	protected final boolean canBoost() {
		return defending && player.getCoin() >= coinCostLow;
	}

	/** is defense owned. */
	@Override
	protected final boolean isDefenseOwned() {
		// Bombs never count as owned, so defense always either buys a bomb or shows the warning.
		return false;
	}

	/** start casting. */
	@Override
	public final void startCasting() {
		attacking = false;
        defending = false;
		casting = true;
		renderer.setMessages(msgCandle);
		rewindMessages();
	}

	/** can heal. */
	@Override
	protected final boolean canHeal() {
		// Exactly 10 coins is enough for a candle.
		return casting && player.getCoin() >= coinCostTiny;
	}
}
