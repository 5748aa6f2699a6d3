/*
 * Shows a reset confirmation screen: a scaled reset panel image with a yes/no message dialog over
 * it, drawn by drawFrame both from the touch handler and from a background loop. surfaceCreated
 * starts that loop on drawThread, and the loop redraws every 600 ms and flips the talker's blink
 * frame for as long as drawThread still points at it. Taps on release are hit-tested through
 * buttonPanel: the first yes moves state from INIT to REALY and shows a second message, and the
 * next yes hands the GAME_INFO preferences to the player and hides the choices. A no tap, or a tap
 * inside the panel while the dialog is not running, clears drawThread and finishes the activity.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.model.Avatar;
import com.drabebex.game.sprite.CandleSkill;
import com.drabebex.game.sprite.GameManager;
import com.drabebex.game.sprite.SkillController;

public final class ResetView extends BaseView {
	/**
	 * INIT until the first yes tap and REALY after it; this value decides what the next yes tap
	 * does.
	 */
	private ResetState state;
	private CandleSkill buttonPanel;
	private Sprite resetPanel;
	private SkillController messageDialog;
	/**
	 * Volatile so the loop thread sees the null or replacement written by surfaceDestroyed or a
	 * tap, which is how the loop is stopped.
	 */
	private volatile Thread drawThread;
	private Avatar messageTalker;
	/**
	 * Flipped on every 600 ms pass of the loop and passed to messageTalker as its frame toggle.
	 */
	private boolean blinkOn;
	
	public ResetView(OptionActivity activity, float width, float height) {
		super(activity, width, height);
		Log.d("ResetView", "create RecordView");
		// Scaled by iconScale times 2.2 and 2.0, so an iconScale of 1.0 gives factors 2.2 and 2.0,
		// and placed at x = centerX, y = 0.
		this.resetPanel = new Sprite(
                BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.menu_reset, this.decodeOptions), (float)(this.iconScale * 2.2D), (float)(this.iconScale * 2.0D)),
                this.centerX,
                0.0F,
                Sprite.CENTERED);
        // One cache is shared by the talker, the dialog and the button panel.
        BitmapCache bitmapCache = new BitmapCache(this.resources, width, height);
        messageTalker = new Avatar(bitmapCache);
        messageTalker.addText("R_MSG_1");
        this.messageDialog = new SkillController(activity, bitmapCache, lineHeight, centerX);
        messageDialog.reset();
        this.getResources();
        // The button panel is built over the talker and dialog, and its isRunning and hit tests
        // drive every branch of onTouchEvent.
        this.buttonPanel = new CandleSkill(messageTalker, this.messageDialog, bitmapCache, centerX, centerY);
        this.buttonPanel.setChoicesEnabled(true);
        this.state = ResetState.INIT;
        // Registering this view as the holder callback is what makes surfaceCreated start the draw
        // loop.
        this.holder = this.getHolder();
        holder.addCallback(this);
        this.setFocusable(true);
        this.requestFocus();
	}

	/**
	 * resetPanel is drawn before buttonPanel, so buttonPanel ends up on top. The canvas is locked
	 * through getHolder() and posted through this.holder, which the constructor sets to the same
	 * holder.
	 */
	private void drawFrame() {
		 Canvas canvas = this.getHolder().lockCanvas();
         // lockCanvas gives null once the surface is gone; nothing is drawn then.
         if (canvas == null) return;
         Log.d("ResetView", "onDraw");
         this.getResources();
         this.resetPanel.draw(canvas);
         this.buttonPanel.draw(canvas);
         this.holder.unlockCanvasAndPost(canvas);
	}
	
	/**
	 * Blocks the calling touch thread for 300 ms so the pressed button frame stays on screen
	 * before it is released.
	 */
	private static void sleepBriefly() {
        try {
            Thread.sleep(300);
         } catch (InterruptedException e) {
             e.printStackTrace();
         }
	}
	
	@Override
	public final void release() {
        if( this.resetPanel != null ) {
            this.resetPanel.recycle();
        }
        // Unlike resetPanel, buttonPanel is not null-checked, since the constructor always sets
        // it.
        this.buttonPanel.release();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		switch( motionEvent.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_UP:
            // Tap position in font-size cells, for example x = 150 with fontSize 30 gives 5.
            touchX = (int) (motionEvent.getX() / this.fontSize);
            touchY = (int) (motionEvent.getY() / this.fontSize);
           
            // While the dialog runs, only hits on yes or no act, and any other tap is ignored.
            if( this.buttonPanel.isRunning() ) {
                if( this.buttonPanel.hitsYes(motionEvent.getX(), motionEvent.getY()) ) {
                    this.buttonPanel.setYesPressed(true);
                    SoundManager.playButton1();
                    this.drawFrame();
                    sleepBriefly();
                    this.buttonPanel.setYesPressed(false);
                    // The first tap asks for confirmation, the second one resets the saved data.
                    if(this.state == ResetState.INIT) {
                    	this.state = ResetState.REALY;
                    	this.messageDialog.setMessages(new String[] { "R_MSG_2" });
                    } else if(this.state == ResetState.REALY) {
                    	String[] tags = new String [] {
            					"R_MSG_3"
                    	};
                    	// Second yes: the private GAME_INFO preferences go to the player, then
                    	// R_MSG_3 replaces the prompt with its choices hidden.
                    	SharedPreferences prefs = this.activity.getSharedPreferences("GAME_INFO", Context.MODE_PRIVATE);
                    	GameManager.getPlayer().reloadPreferences(prefs);
            			this.messageDialog.setMessages(tags);
            			this.messageDialog.setChoicesEnabled(false);
            			this.messageDialog.hideChoices();
                    }
                    this.drawFrame();
                } else if( this.buttonPanel.hitsNo(motionEvent.getX(), motionEvent.getY()) ) {
                    this.buttonPanel.setNoPressed(true);
                    SoundManager.playButton1();
                    this.drawFrame();
                    sleepBriefly();
                    this.buttonPanel.setNoPressed(false);
                    // Clearing the field ends the draw loop before the activity finishes.
                    if(this.drawThread != null) 
                    	this.drawThread = null;
                    this.drawFrame();
                    this.activity.finish();
                }
            } else if( this.buttonPanel.isInside(motionEvent.getX(), motionEvent.getY()) ) {
            	if(this.drawThread != null)
        			this.drawThread = null;
                this.activity.finish();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        }
		// Consuming every action, DOWN included, keeps the following UP events coming to this
		// view.
		return true;
	}

	@Override
	public final void run() {
		// Stops within one 600 ms sleep after drawThread is cleared by surfaceDestroyed or by a no
		// or close tap, or replaced by the loop of a surface created again.
		while(drawThread == Thread.currentThread()) {
    		this.drawFrame();
            try {
                Thread.sleep(600);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            if(this.blinkOn)
                this.blinkOn = false;
            else 
                this.blinkOn = true;
            // The talker gets the flipped value after the frame is drawn, so the change shows on
            // the next pass.
            this.messageTalker.setFrameToggle(this.blinkOn);
    	}
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		// Starts a loop only when no thread is recorded; after surfaceDestroyed clears it, a new
		// surface gets a fresh thread.
		if(drawThread == null) {
    		drawThread = new Thread(this);
    		drawThread.start();
    	}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		 // The thread is not joined here; a final drawFrame may still run, and it returns early
		 // once lockCanvas gives null.
		 if(drawThread != null)
             drawThread = null;
	}

}
