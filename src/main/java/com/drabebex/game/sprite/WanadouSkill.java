package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.model.AnimatedSprite;
import com.drabebex.game.model.GameState;

/**
 * Attack raises wana level to LEVEL_TWO for 500 coins. Defense adds 3 shields for 200. Casting
 * adds 1 candle for 10.
 */
public final class WanadouSkill extends AbstractSkill {
	
    /** shield icon. */
    protected Sprite shieldSprite;
	
	/** closed wanadou icon. */
	protected Sprite wanadouClosedSprite;

	/** candle icon, second frame. */
    protected Sprite candleAltSprite;
    
    /** open wanadou icon. */
    protected Sprite wanadouSprite;

	/** candle icon, first frame. */
    protected Sprite candleSprite;
	
	/**
	 * @param player player
	 * @param level level
	 * @param controller controller
	 * @param imageSet image
	 * @param centerX centre x
	 * @param centerY centre y
	 */
	public WanadouSkill(final GameState player, final AnimatedSprite level, final SkillController controller, 
			final BitmapCache imageSet, final float centerX, final float centerY) {
		super(player, level, controller, imageSet, centerX, centerY);
	}

	/** init sprites. */
	@Override
	protected final void initSprites() {
		super.initSprites();
		//wanadou
        msgWanadou = new String[2];
        msgWanadou[0] = "D_MSG_WANADOU_1";
        msgWanadou[1] = "D_MSG_WANADOU_2";
        
        //shield
        msgDefense = new String[2];
        msgDefense[0] = "D_MSG_SHIELD_1";
        msgDefense[1] = "D_MSG_SHIELD_2";

        //candle
        msgCandle = new String[2];
        msgCandle[0] = "D_MSG_CANDLE_1";
        msgCandle[1] = "D_MSG_CANDLE_2";
        
        // The open icon is the attack hit area; the closed one only replaces it on alternate
        // frames. The x position is three fifths of centerX, so 50 gives 30.
        wanadouSprite = new Sprite(imageSet.getWanaDouOpenBitmap(), centerX * 3f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
        wanadouClosedSprite = new Sprite(imageSet.getWanaDouCloseBitmap(), centerX * 3f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
		// shieldSprite holds the shield bitmap and is the defense hit area. It is drawn on every
		// frame.
		shieldSprite = new Sprite(imageSet.getShieldBitmap(), centerX * 5f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
		
		// candleSprite holds the first candle frame and is the casting hit area. candleAltSprite
		// holds the second frame and is never hit-tested, so taps test candleSprite on both frames.
		candleSprite = new Sprite(imageSet.getCandleABitmap(), centerX * 7f / 5f,  centerY * 4f / 5f, Sprite.CENTERED);
        candleAltSprite = new Sprite(imageSet.getCandleBBitmap(), centerX * 7f / 5f,  centerY * 4f / 5f, Sprite.CENTERED);
	}

	/**
	 * draw.
	 * @param canvas canvas
	 */
	@Override
	public final void draw(final Canvas canvas) {
        // The toggle swaps three pairs together. The defense icon and then the dialogue are drawn
        // on every frame.
        if (this.level.getFrameToggle()) {
            this.primarySprite.draw(canvas);
            this.candleSprite.draw(canvas);
            this.wanadouSprite.draw(canvas);
        } else {
            this.secondarySprite.draw(canvas);
            this.candleAltSprite.draw(canvas);
            this.wanadouClosedSprite.draw(canvas);
        }
        
        this.shieldSprite.draw(canvas); 
		
		this.renderer.drawMessage(canvas, level.getFrameToggle());
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	@Override
	public final boolean touchesAttack(final float x, final float y) {
        return this.wanadouSprite.contains(x, y);
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	@Override
	public final boolean touchesDefense(final float x, final float y) {
        return this.shieldSprite.contains(x, y);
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
	public final void  applyEffect() {
		// Coin is read once, reduced, and written once. For example, 600 coins buying the attack
		// leaves 100. If no check passes, the buy sound still plays and coin is written back
		// unchanged.
		int coin = player.getCoin();
		if (canBoost()) {
            int shield = player.getShield();
            player.setShield(shield + this.wanaBonus);
            coin -= coinCostMid;
		} else if (canAttackNow()) {
            player.setWanaLevel(GameState.LEVEL_TWO);
            coin -= coinCostMinor;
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
        renderer.setMessages(msgWanadou);
        rewindMessages();
	}

	/** can attack. */
	@Override
	protected final boolean canAttackNow() {
        // Exactly 500 coins is enough.
        return attacking && player.getCoin() >= coinCostMinor;
	}

	/** is attack owned. */
	@Override
	protected final boolean isAttackOwned() {
		// Owned means any level at or above LEVEL_TWO, so higher levels also skip the purchase.
		return player.getWanaLevel() >= GameState.LEVEL_TWO;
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
		return defending && player.getCoin() >= coinCostMid;
	}

	/** is defense owned. */
	@Override
	protected final boolean isDefenseOwned() {
		// Any shield left counts as owned, so defense buys only when shields are at zero.
		return player.getShield() > 0;
	}

	/** start casting. */
	@Override
	public final void startCasting() {
		defending = false;
        attacking = false;
		casting = true;
        renderer.setMessages(msgCandle);
        rewindMessages();
	}

	/** can heal. */
	@Override
	protected final boolean canHeal() {
        return casting && player.getCoin() >= coinCostTiny;
	}
}
