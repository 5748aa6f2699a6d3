package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.model.AnimatedSprite;
import com.drabebex.game.model.GameState;

/**
 * Attack needs at least 2000 coins and raises wana level to LEVEL_FOUR. Defense adds 3 shields for
 * 200. Casting adds 1 candle for 10.
 */
public final class WanakinSkill extends AbstractSkill {

	/** shield icon. */
    protected Sprite shieldSprite;

	/** open wanakin icon. */
    protected Sprite wanakinSprite;
    
    /** closed wanakin icon. */
    protected Sprite wanakinClosedSprite;

    /** candle icon, second frame. */
    protected Sprite candleAltSprite;

    /** candle icon, first frame. */
    protected Sprite candleSprite;
	
	/** wanakin msg. */
	protected String[] wanakinMessages;

	/**
	 * @param player player
	 * @param level level
	 * @param controller controller
	 * @param imageSet image
	 * @param centerX centre x
	 * @param centerY centre y
	 */
	public WanakinSkill(final GameState player,
				final AnimatedSprite level, final SkillController controller, 
				final BitmapCache imageSet, final float centerX, final float centerY) {
		super(player, level, controller, imageSet, centerX, centerY);
	}

	/** init sprites. */
	@Override
	protected final void initSprites() {
		// The base sets are built first, then every message set and both talk sprites are
		// replaced. This class shows only its own dialogue and talk images.
		super.initSprites();
		//normal
        msgNormal = new String[2];
        msgNormal[0] = "D_MSG_S_1";
        msgNormal[1] = "D_MSG_S_2";
        
        //bought
        msgBought = new String[2];
        msgBought[0] = "D_MSG_S_4";
        msgBought[1] = "D_MSG_S_2";

        //cannot afford
        msgCannotAfford = new String[2];
        msgCannotAfford[0] = "D_MSG_S_3";
        msgCannotAfford[1] = "D_MSG_S_2";

        //owned
        msgOwned = new String[2];
        msgOwned[0] = "D_MSG_S_5";
        msgOwned[1] = "D_MSG_S_2";
        
        //shield
        msgDefense = new String[2];
        msgDefense[0] = "D_MSG_SHIELD_1";
        msgDefense[1] = "D_MSG_SHIELD_2";

        //candle
        msgCandle = new String[2];
        msgCandle[0] = "D_MSG_CANDLE_1";
        msgCandle[1] = "D_MSG_CANDLE_2";
        
        //wanakin
        wanakinMessages = new String[2];
        wanakinMessages[0] = "D_MSG_WANAKIN_1";
        wanakinMessages[1] = "D_MSG_WANAKIN_2";
        
        primarySprite = new Sprite(imageSet.getManTalk26ABitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
		secondarySprite = new Sprite(imageSet.getManTalk26BBitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
		
        // The open icon is the attack hit area. wanakinClosedSprite is the closed icon shown on
        // alternate frames.
        wanakinSprite = new Sprite(imageSet.getWanaKinOpenBitmap(), centerX * 3f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
        wanakinClosedSprite = new Sprite(imageSet.getWanaKinCloseBitmap(), centerX * 3f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
		// shieldSprite holds the shield bitmap and is the defense hit area. It is drawn on
		// every frame.
		shieldSprite = new Sprite(imageSet.getShieldBitmap(), centerX * 5f / 5f, centerY * 4f / 5f, Sprite.CENTERED);
		
		// candleSprite holds the first candle frame and is the casting hit area.
		// candleAltSprite holds the second frame and is never hit-tested.
		candleSprite = new Sprite(imageSet.getCandleABitmap(), centerX * 7f / 5f,  centerY * 4f / 5f, Sprite.CENTERED);
        candleAltSprite = new Sprite(imageSet.getCandleBBitmap(), centerX * 7f / 5f,  centerY * 4f / 5f, Sprite.CENTERED);
		
	}

	/**
	 * draw.
	 * @param canvas canvas
	 */
	@Override
	public final void  draw(final Canvas canvas) {
        // The toggle swaps talk sprite, candle frame and wanakin icon together. The shield icon
        // and the dialogue are drawn on every frame.
        if (this.level.getFrameToggle()) {
            this.primarySprite.draw(canvas);
            this.candleSprite.draw(canvas);
            this.wanakinSprite.draw(canvas);
        } else {
            this.secondarySprite.draw(canvas);
            this.candleAltSprite.draw(canvas);
            this.wanakinClosedSprite.draw(canvas);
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
        return this.wanakinSprite.contains(x, y);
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
	public final void applyEffect() {
		// Only the one option whose flag is set is bought. Coin is read once and written once, and
		// the buy sound plays even when no check passes.
		int coin = player.getCoin();
		if (canBoost()) {
            int shield = player.getShield();
            player.setShield(shield + this.wanaBonus);
            coin -= coinCostMid;
		} else if (canAttackNow()) {
            player.setWanaLevel(GameState.LEVEL_FOUR);
            coin -= coinCostHigh;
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
        renderer.setMessages(wanakinMessages);
        rewindMessages();
	}

	/** can attack. */
	@Override
	protected final boolean canAttackNow() {
        // Exactly 2000 coins passes.
        return attacking && player.getCoin() >= coinCostHigh;
	}

	/** is attack owned. */
	@Override
	protected final boolean isAttackOwned() {
		// Owned means LEVEL_FOUR or above.
		return player.getWanaLevel() >= GameState.LEVEL_FOUR;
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
		// Any shield left counts as owned, so defense buys only at zero shields.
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
        // Exactly 10 coins is enough for a candle.
        return casting && player.getCoin() >= coinCostTiny;
	}
}
