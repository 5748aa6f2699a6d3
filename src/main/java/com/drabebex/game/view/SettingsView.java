/*
 * Shows a settings panel with four on/off switches and a back button, keeping each setting in a
 * boolean copied from gameProgress at construction. An ACTION_UP is hit-tested against the switch
 * pairs, flips one boolean, writes it to gameProgress and saves to GAME_INFO, and then drawFrame
 * repaints. drawFrame draws one sprite from each on/off pair according to those booleans. A back
 * tap makes it show the pressed image, wait, restart the BGM in GAME mode and finish the activity.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.GameMode;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.VibrationHelper;

/**
 * Settings screen with four on/off switches and a back button. Every toggle saves progress right
 * away. Nothing draws in the background: frames come only from surfaceCreated and from touches.
 */
public final class SettingsView extends BaseView {
	/**
	 * Set by a back-button tap and read by the next drawFrame, which clears it and closes the
	 * screen.
	 */
	private boolean backPressed;
    private Sprite backButton;
    private Sprite backButtonPressed;
    private Sprite settingsPanel;
    private Sprite musicOnButton;
    private Sprite sfxOnButton;
    private Sprite vibrateOnButton;
    private Sprite controllerOnButton;
    private Sprite musicOffButton;
    private Sprite sfxOffButton;
    private Sprite vibrateOffButton;
    private Sprite controllerOffButton;
    private boolean musicOn;
    private boolean sfxOn;
    private boolean vibrateOn;
    private boolean controllerOn;
    private SharedPreferences prefs;
    /**
     * The mode ordinal passed in by the activity, read only on the back path of drawFrame.
     */
    private int gameMode;
    
	public SettingsView(OptionActivity activity, float width, float height, int mode) {
		super(activity, width, height);
		Log.d("SelectMenuView", "create RecordView");
		// The saved settings are copied into fields here. Drawing and toggling use these copies
		// and write changes back through gameProgress.
		if(this.gameProgress.isBgmOn())
    		this.musicOn = true;
    	if(this.gameProgress.isSoundOn())
    		this.sfxOn = true;
    	if(this.gameProgress.isVibrationOn())
    		this.vibrateOn = true;
    	if(this.gameProgress.isControllerOn())
    		this.controllerOn = true;
    	this.gameMode = mode;
    	// Every toggle saves to this file at once.
    	this.prefs = activity.getSharedPreferences("GAME_INFO", Context.MODE_PRIVATE);
    	// The normal and pressed back images sit at the same position, so the pressed one fully
    	// covers the normal one.
    	this.backButton = 
    			new Sprite(
    	                BitmapScaler.scaleBitmap(
    	                		BitmapFactory.decodeResource(
    	                				this.resources, 
    	                				R.drawable.bt_return, 
    	                				this.decodeOptions), 
    	                				(float)(this.iconScale * 2.5D), 
    	                				(float)(this.iconScale * 2.5D)),
    	                        this.centerX * 9.0F / 5.0F,
    	                        this.centerY * 17.0F / 10.0F,
    	                        Sprite.NOT_CENTERED);
    	// Both back images are scaled to 2.5 × iconScale on each axis and placed NOT_CENTERED at
    	// (1.8 × centerX, 1.7 × centerY), which is x 972 when centerX is 540.
    	this.backButtonPressed = 
    			new Sprite(
    	        		BitmapScaler.scaleBitmap(
                            BitmapFactory.decodeResource(
                    				this.resources,
                    				R.drawable.bt_return_yellow,
                    				this.decodeOptions), 
                    				(float)(this.iconScale * 2.5D), 
                    				(float)(this.iconScale * 2.5D)),
                            this.centerX * 9.0F / 5.0F,
                            this.centerY * 17.0F / 10.0F,
                            Sprite.NOT_CENTERED);
    	// The panel is the only sprite whose height uses iconScaleY, and it is placed CENTERED at
    	// (centerX, 0).
    	this.settingsPanel = 
    			new Sprite(
    	                BitmapScaler.scaleBitmap(
                            BitmapFactory.decodeResource(
                    				this.resources, 
                    				R.drawable.menu_setting, 
                    				this.decodeOptions),
                    				(float)(this.iconScale * 2.2D), 
                    				(float)(this.iconScaleY * 2D)),
                            this.centerX, 
                            0.0F, 
                            Sprite.CENTERED);
    	// All switches share one row at 1.03 × centerY. Their x positions are fractions of
    	// centerX; with centerX = 540: music 244, sfx 418.5, vibrate 592.9, controller 810.
    	Bitmap switchBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.switch_on, this.decodeOptions), (float)(this.iconScale * 2D), (float)(this.iconScale * 2D));
        this.musicOnButton = new Sprite(switchBitmap, this.centerX * 452.0F / 1000.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        this.sfxOnButton = new Sprite(switchBitmap, this.centerX * 775.0F / 1000.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        this.vibrateOnButton = new Sprite(switchBitmap, this.centerX * 1098.0F / 1000.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        // The variable is reused for each image. An on sprite and its off partner share one spot,
        // and drawFrame draws only one of each pair.
        switchBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.switch_a, this.decodeOptions), (float)(this.iconScale * 2D), (float)(this.iconScale * 2D));
        // The controller pair uses its own images, switch_a for on and switch_b for off, at 1.5 ×
        // centerX.
        this.controllerOnButton = new Sprite(switchBitmap, this.centerX * 150.0F / 100.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        switchBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.switch_off, this.decodeOptions), (float)(this.iconScale * 2D), (float)(this.iconScale * 2D));
        // The three off sprites share one bitmap object, as the three on sprites do.
        this.musicOffButton = new Sprite(switchBitmap, this.centerX * 452.0F / 1000.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        this.sfxOffButton = new Sprite(switchBitmap, this.centerX * 775.0F / 1000.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        this.vibrateOffButton = new Sprite(switchBitmap, this.centerX * 1098.0F / 1000.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        switchBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.switch_b, this.decodeOptions), (float)(this.iconScale * 2D), (float)(this.iconScale * 2D));
        this.controllerOffButton = new Sprite(switchBitmap, this.centerX * 150.0F / 100.0F, this.centerY * 103.0F / 100.0F, Sprite.CENTERED);
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.setFocusable(true);
        this.requestFocus();
	}

	/**
	 * Has no lock of its own and runs on the calling thread, either the touch handler or the
	 * surface callback; it draws the panel first so the switches and the back button land on top.
	 */
	private void drawFrame() {
		Canvas canvas = this.getHolder().lockCanvas();
        Log.d("SelectMenuView", "onDraw");
        this.getResources();
        this.settingsPanel.draw(canvas);
        // Switches are drawn in the order sfx, music, vibrate, controller, each showing exactly
        // one sprite of its pair.
        if(this.sfxOn)
        	this.sfxOnButton.draw(canvas);
        else 
        	this.sfxOffButton.draw(canvas);
        if(this.musicOn)
        	this.musicOnButton.draw(canvas);
        else 
        	this.musicOffButton.draw(canvas);
        if(this.vibrateOn)
        	this.vibrateOnButton.draw(canvas);
        else 
        	this.vibrateOffButton.draw(canvas);
        if(this.controllerOn)
        	this.controllerOnButton.draw(canvas);
        else 
        	this.controllerOffButton.draw(canvas);
        // The flag is cleared before the pause, so the next frame would show the normal back
        // button.
        if(this.backPressed) {
        	this.backPressed = false;
        	this.backButtonPressed.draw(canvas);
        	this.holder.unlockCanvasAndPost(canvas);
        	// The pressed image stays up for 300 ms on the calling thread, which is the touch
        	// handler when reached from a tap.
        	try {
        		Thread.sleep(300L);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        	// The BGM is restarted with the menu flag off only in GAME mode. Other modes leave it
        	// as it is.
        	if(this.gameMode == GameMode.GAME.ordinal())
                try {
                    // The three calls run in one try, so a RemoteException at any step skips the
                    // rest and is only printed.
                    this.audioService.stopSound();
                    this.audioService.setContinueFlag(false);
                    this.audioService.startSound();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
        	// finish() comes after the post, so the pressed frame is shown before the activity
        	// closes.
        	this.activity.finish();
        } else {
        	// For a normal frame the back image is drawn last, then the canvas is posted.
        	this.backButton.draw(canvas);
        	this.holder.unlockCanvasAndPost(canvas);
        }
	}
	
	@Override
	public final void release() {
        // Each sprite is checked for null separately, so recycling goes on even if one was not
        // built.
        if(this.settingsPanel != null)
        	this.settingsPanel.recycle();
        if(this.backButton != null)
        	this.backButton.recycle();
        if(this.backButtonPressed != null)
        	this.backButtonPressed.recycle();
        if(this.musicOnButton != null)
        	this.musicOnButton.recycle();
        if(this.musicOffButton != null)
        	this.musicOffButton.recycle();
        if(this.sfxOnButton != null)
        	this.sfxOnButton.recycle();
        if(this.sfxOffButton != null)
        	this.sfxOffButton.recycle();
        if(this.vibrateOnButton != null)
        	this.vibrateOnButton.recycle();
        if(this.vibrateOffButton != null)
        	this.vibrateOffButton.recycle();
        if(this.controllerOnButton != null)
        	this.controllerOnButton.recycle();
        if(this.controllerOffButton != null)
        	this.controllerOffButton.recycle();
	}

	/**
	 * Only ACTION_UP does anything; DOWN and MOVE are taken with true so the gesture keeps
	 * arriving.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_UP:
            // touchX and touchY hold the tap in fontSize units, while the hit tests below use raw
            // pixels.
            touchX = (int) (motionEvent.getX() / fontSize);
            touchY = (int) (motionEvent.getY() / fontSize);
            // Both sprites of a pair are hit-tested. They share a spot, so either hit toggles.
            if(this.musicOnButton.contains(motionEvent.getX(), motionEvent.getY()) || this.musicOffButton.contains(motionEvent.getX(), motionEvent.getY())) {
        		SoundManager.playButton2();
        		if(this.musicOn) {
        			// A RemoteException is only logged, and the flag and the saved setting change
        			// even if the service call fails.
        			try {
        				this.audioService.pauseSound();
        			} catch (RemoteException remoteException) {
        				remoteException.printStackTrace();
        			}
        			this.musicOn = false;
        			this.gameProgress.setBgmOn(this.musicOn);
        		} else {
        			// When turning on, the setting is stored before startSound is called, the
        			// reverse of the order used when turning off.
        			this.musicOn = true;
        			this.gameProgress.setBgmOn(this.musicOn);
        			try {
        				this.audioService.startSound();
        			} catch (RemoteException remoteException) {
        				remoteException.printStackTrace();
        			}
        		}
        		// One save after either branch stores both directions of the toggle.
        		this.gameProgress.savePreferences(this.prefs);
        	} else if(this.sfxOnButton.contains(motionEvent.getX(), motionEvent.getY()) || this.sfxOffButton.contains(motionEvent.getX(), motionEvent.getY())) {
        		// Unlike the other switches, the sound plays only after the new sfx setting has
        		// been saved.
        		if(this.sfxOn)
        			this.sfxOn = false;
        		else 
        			this.sfxOn = true;
        		this.gameProgress.setSoundOn(this.sfxOn);
        		this.gameProgress.savePreferences(this.prefs);
        		SoundManager.playButton2();
        	} else if(this.vibrateOnButton.contains(motionEvent.getX(), motionEvent.getY()) || this.vibrateOffButton.contains(motionEvent.getX(), motionEvent.getY())) {
        		SoundManager.playButton2();
        		if(this.vibrateOn)
        			this.vibrateOn = false;
        		else 
        			this.vibrateOn = true;
        		this.gameProgress.setVibrationOn(this.vibrateOn);
        		this.gameProgress.savePreferences(this.prefs);
        		// A 200 ms vibration gives feedback once the new setting has been saved.
        		VibrationHelper.vibrate(200L);
        	} else if(this.controllerOnButton.contains(motionEvent.getX(), motionEvent.getY()) || this.controllerOffButton.contains(motionEvent.getX(), motionEvent.getY())) {
        		SoundManager.playButton2();
        		if(this.controllerOn)
        			this.controllerOn = false;
        		else 
        			this.controllerOn = true;
        		// The controller switch only changes and saves the setting; nothing else reacts to
        		// it here.
        		this.gameProgress.setControllerOn(this.controllerOn);
        		this.gameProgress.savePreferences(this.prefs);
        	} else if(this.backButton.contains(motionEvent.getX(), motionEvent.getY())) {
        		// The tap only sets the flag and plays a sound; the drawFrame below does the wait
        		// and the finish.
        		this.backPressed = true;
        		SoundManager.playButton1();
        	}
        	// Every ACTION_UP redraws, even one that hits nothing.
        	this.drawFrame();
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        }
		return true;
	}

	/**
	 * Empty, as this view has no worker or update loop.
	 */
	@Override
	public final void run() {
	}

	/**
	 * Size changes are ignored, since every position was fixed at construction.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		// The first frame is drawn only once the surface exists, because lockCanvas needs a
		// created surface.
		this.drawFrame();
	}

	/**
	 * Nothing is paused here; the sprites are freed only in release.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		
	}

}
