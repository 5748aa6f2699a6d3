package com.drabebex.game.sprite;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.AnimatedSprite;
import com.drabebex.game.model.GameState;

/**
 * Shop dialogue base. Each start method sets exactly one of attacking, defending or casting.
 * resolveTurn then picks the reply: already owned, bought, or neither.
 */
public abstract class AbstractSkill extends LevelScreen {
	
	/** price. */
	protected static int coinCostHigh = 2000; 
    
    /** price. */
    protected static int coinCostMid = 200;
    
    /** price. */
    protected static int coinCostLow = 40;
	
	/** price. */
	protected static int coinCostMinor = 500;
    
    /** price. */
    protected static int coinCostMedium = 1000;

    /** shield amount per purchase. */
    protected static int wanaBonus = 3;
    
    /** candle amount per purchase. */
    protected static int wanaReward = 1;
    
    /** bomb amount per purchase. */
    protected static int hpReward = 1;

    /** price. */
    protected static int coinCostTiny = 10;
    
    /** player. */
    protected GameState player;
    
    /** normal. */
    protected String[] msgNormal;

    /** bought. */
    protected String[] msgBought;
    
    /** cannot afford. */
    protected String[] msgCannotAfford;
    
    /** owned. */
    protected String[] msgOwned;
    
    /** wanadou msg. */
    protected String[] msgWanadou;
    
    /** defense msg. */
    protected String[] msgDefense;
    
    /** candle msg. */
    protected String[] msgCandle;
    
    /** attack. */
    protected boolean attacking;
    
    /** defence. */
    protected boolean defending;

	/** cast. */
	protected boolean casting;
    
	/** sprite. */
	protected Sprite secondarySprite;
	
	/** sprite. */
	protected Sprite primarySprite;
	
	/**
	 * @param player player
	 * @param level level
	 * @param controller controller
	 * @param imageSet image
	 * @param centerX centre x
	 * @param centerY centre y
	 */
	public AbstractSkill(final GameState player,
				final AnimatedSprite level, final SkillController controller, 
				final BitmapCache imageSet, final float centerX, final float centerY) {
		super(level, controller, imageSet, centerX, centerY);
		this.player = player;
		// Runs before subclass field initializers. Subclass fields set in initSprites must not
		// have initializers, or those would overwrite them. player is assigned just before, so
		// overrides may read it.
		initSprites();
		controller.setChoicesEnabled(true);
	}

	/** init sprites. */
	protected void initSprites() {
		//normal
        msgNormal = new String[2];
        // Every set has two entries, so after setMessages the dialogue is not on its last message
        // until next is called.
        msgNormal[0] = "D_MSG_1";
        msgNormal[1] = "D_MSG_2";
        
        //bought
        msgBought = new String[2];
        msgBought[0] = "D_MSG_4";
        msgBought[1] = "D_MSG_2";

        //cannot afford
        msgCannotAfford = new String[2];
        msgCannotAfford[0] = "D_MSG_3";
        msgCannotAfford[1] = "D_MSG_2";

        //owned
        msgOwned = new String[2];
        msgOwned[0] = "D_MSG_5";
        msgOwned[1] = "D_MSG_2";
		
		primarySprite = new Sprite(imageSet.getManTalk25ABitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
		secondarySprite = new Sprite(imageSet.getManTalk25BBitmap(), centerX *  5f / 5f, centerY * 7f / 10f, Sprite.CENTERED);
	}
	
	 /**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	public abstract boolean touchesAttack(final float x, final float y);

	/** reset. */
	public final void reset() {
		attacking = false;
        defending = false;
		casting = false;
        // Returns to the normal messages with no option pending.
        renderer.setMessages(msgNormal);
        rewindMessages();
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	public abstract boolean touchesDefense(final float x, final float y);

	/**
	 * @return the running
	 */
	@Override
	public final boolean isRunning() {
		// Running only once the dialogue shows its last message and no option is pending.
		return this.renderer.isLastMessage() && !casting && !defending && !attacking;
	}

	/**
	 * @param x x
	 * @param y y
	 * @return boolean
	 */
	public abstract boolean touchesSpecial(final float x, final float y);

	/** resolve TurnAction. */
	public final void resolveTurn() {
        //already at this level or still in stock
        if ((this.attacking && this.isAttackOwned()) || (this.defending && this.isDefenseOwned())) {
			// Owned branch: the item is already held, so nothing is bought. Every branch clears
			// all three flags, so one resolve handles one choice.
			this.attacking = false;
            this.defending = false;
            this.casting = false;
            this.renderer.setMessages(this.msgOwned);
            rewindMessages();
		} else if (canAttackNow() || canBoost() || canHeal()) {
            //buy the chosen item and deduct its cost
			applyEffect();
			this.attacking = false;
            this.defending = false;
            this.casting = false;
            this.renderer.setMessages(this.msgBought);
            rewindMessages();
		} else {
			// Neither owned nor affordable; only the flags and messages change.
			this.attacking = false;
			this.defending = false;
			this.casting = false;
			this.renderer.setMessages(this.msgCannotAfford);
			rewindMessages();
		}
	}

	/** apply effect. */
	public abstract void applyEffect();
	
	/** start attack. */
	public abstract void startAttack();

	/**
	 * @return boolean
	 */
	protected abstract boolean canAttackNow();

	/**
	 * @return boolean
	 */
	protected abstract boolean isAttackOwned();

	/** start defense. */
	public abstract void startDefense();

	/**
	 * @return boolean
	 */
	protected abstract boolean canBoost();

	/**
	 * @return boolean
	 */
	protected abstract boolean isDefenseOwned();

	/** start casting. */
	public abstract void startCasting();

	/**
	 * @return boolean
	 */
	protected abstract boolean canHeal();
}
