/*
 * Draws a menu on a SurfaceView with three screens (main with play, zukan and option; stage
 * select; and options), each with a return button, and turns taps into screen changes or launches
 * of other activities. Touch and drawing are split. onTouchEvent sets one click flag plus
 * inputLocked on ACTION_UP and starts a worker thread, whose run calls drawMenu and clears the
 * lock 700 ms later. drawMenu picks the screen from the mode flags and draws it. For a pending
 * click it draws the pressed sprite, posts the frame, waits 300 ms, and then either switches
 * screen and redraws or starts another activity. Drawing happens only from surfaceCreated and that
 * worker.
 */
package com.drabebex.game.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.activity.MonstersweeperActivity;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.activity.ZukanActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.GameMode;
import com.drabebex.game.catalog.MenuItem;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.StringResources;
import com.drabebex.game.service.IAudioService;

/**
 * メニューを表示するクラス
 */
public final class SelectMenuView extends BaseView {

    /**
     * True while the stage select screen is shown. drawMenu sets it when play is clicked after a
     * stage is cleared, and onTouchEvent clears it when that screen's return button is hit.
     */
    private boolean stageSelectMode = false;

    /**
     * Set by onTouchEvent for the return button on the main screen. drawMenu clears it, shows the
     * yellow return sprite and goes back to MainActivity.
     */
    private boolean mainBackClicked = false;

    /**
     * Each button has a normal sprite and a Pressed sprite built at the same position. drawMenu
     * paints the pressed one over the normal one in the frame that confirms a click.
     */
    private Sprite playButton;

    private Sprite playButtonPressed;

    private Sprite zukanButton;

    private Sprite zukanButtonPressed;

    private Sprite optionButton;

    /**
     * True while the option screen is shown. It starts from the launching intent's
     * INTENT_PARAM_SELECT_OPTION_FLG extra, is set when the option button is clicked, and is
     * cleared when the option screen's return button is hit.
     */
    private boolean optionMode;

    private Sprite optionButtonPressed;

    private Sprite settingsButton;

    private Sprite settingsButtonPressed;

    private Sprite resetButton;

    private Sprite resetButtonPressed;

    /**
     * Built only when the version is LITE, so they stay null otherwise. They are drawn over the
     * record and award buttons at the same positions.
     */
    private Sprite recordStopSprite;

    private Sprite awardStopSprite;

    /**
     * Read from the monstersweeper.version string. It is compared to LITE to draw the stop sprites
     * and to FULL to let record and award respond, so any other value does neither.
     */
    private String gameVersion;

    private Sprite recordButton;

    private Sprite recordButtonPressed;

    private Sprite howtoButton;

    private Sprite howtoButtonPressed;

    private Sprite awardButton;

    private Sprite awardButtonPressed;

    private Sprite stage1Button;

    private Sprite stage1ButtonPressed;

    private Sprite stage2Button;

    private Sprite stage2ButtonPressed;

    private Sprite stage3Button;

    private Sprite stage3ButtonPressed;

    private Sprite stage4Button;

    private Sprite stage4ButtonPressed;

    /** 戻るボタン */
    private Sprite returnButton;

    /**
     * Drawn over returnButton at the same position when a return click is handled, on whichever of
     * the three screens it was pressed.
     */
    private Sprite returnButtonYellow;

    /**
     * Drawn first in every frame, so every button lies on top of it.
     */
    private Sprite titleBackground;

    /**
     * Click flags: onTouchEvent sets them on a tap, and drawMenu tests and clears them in a fixed
     * if-else order, so within one screen the first set flag in that chain is the one handled.
     */
    private boolean playClicked;

    private boolean zukanClicked;

    private boolean optionClicked;

    private boolean recordClicked;

    private boolean awardClicked;

    private boolean howtoClicked;

    private boolean settingsClicked;

    private boolean resetClicked;

    private boolean stage1Clicked;

    private boolean stage2Clicked;

    private boolean stage3Clicked;

    private boolean stage4Clicked;

    /**
     * Kept set for one more drawMenu pass after stageSelectMode is cleared, so the stage screen is
     * still drawn while the yellow return sprite shows. drawMenu then clears it and loops to draw
     * the next screen.
     */
    private boolean stageBackClicked;

    /**
     * Same role as stageBackClicked, for the option screen and optionMode.
     */
    private boolean optionBackClicked;

    /** メニュー選択のロック */
    volatile boolean inputLocked = false;

    /**
     * Relies on the inherited resources, decodeOptions, iconScale, centerX and centerY being ready
     * after the super call, since every sprite size and position below is derived from them.
     */
    public SelectMenuView(final SelectMenuActivity activity, final float width, final float height) {
        super(activity, width, height);

        Log.d("SelectMenuView", "create SelectMenuView");
        // Each button image is decoded and scaled by iconScale * 2.3, with the same value passed
        // for both scale arguments; with iconScale 1.0 that is 2.3.
        final Bitmap iconPlayBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.b_play_a, decodeOptions);
        final Bitmap iconPlayBitmapScaled = BitmapScaler.scaleBitmap(iconPlayBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        // Positions are fractions of centerX and centerY. Play, zukan and option sit at 3/10, 7/10
        // and 11/10 of centerX on a row at half of centerY, so with centerX 540 and centerY 960
        // they are at x 162, 378 and 594, y 480.
        playButton = new Sprite(iconPlayBitmapScaled, centerX * 3.0F / 10.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);

        final Bitmap iconPlayPBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.b_play_b, decodeOptions);
        final Bitmap iconPlayPBitmapScaled = BitmapScaler.scaleBitmap(iconPlayPBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));
        playButtonPressed = new Sprite(iconPlayPBitmapScaled, centerX * 3.0F / 10.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);

        final Bitmap iconZukanBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_zukan_a,
                decodeOptions);
        final Bitmap iconZukanBitmapScaled = BitmapScaler.scaleBitmap(iconZukanBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));
        // 「ずかん」ボタン
        zukanButton = new Sprite(iconZukanBitmapScaled, centerX * 7.0F / 10.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);

        final Bitmap iconZukanPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_zukan_b,
                decodeOptions);
        final Bitmap iconZukanPressedBitmapScaled = BitmapScaler.scaleBitmap(iconZukanPressedBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));
        zukanButtonPressed = new Sprite(iconZukanPressedBitmapScaled, centerX * 7.0F / 10.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);
        final Bitmap optionBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_option_a,
                decodeOptions);
        final Bitmap optionBitmapScaled = BitmapScaler.scaleBitmap(optionBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        optionButton = new Sprite(optionBitmapScaled, centerX * 11.0F / 10.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);

        final Bitmap optionPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_option_b,
                decodeOptions);
        final Bitmap optionPressedBitmapScaled = BitmapScaler.scaleBitmap(optionPressedBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));
        optionButtonPressed = new Sprite(optionPressedBitmapScaled, centerX * 11.0F / 10.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);

        final Bitmap settingsBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_setting_a,
                decodeOptions);
        final Bitmap settingsBitmapScaled = BitmapScaler.scaleBitmap(settingsBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        // Option screen layout: settings, howto and reset share y at 6/10 of centerY with x at
        // 1/10, 7/10 and 13/10 of centerX. Record and award sit above them at 4/10 of centerY.
        settingsButton = new Sprite(settingsBitmapScaled, centerX * 1.0F / 10.0F, centerY * 6.0F / 10.0F,
                Sprite.NOT_CENTERED);

        final Bitmap settingsPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_setting_b,
                decodeOptions);
        final Bitmap settingsPressedBitmapScaled = BitmapScaler.scaleBitmap(settingsPressedBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        settingsButtonPressed = new Sprite(settingsPressedBitmapScaled, centerX * 1.0F / 10.0F,
                centerY * 6.0F / 10.0F, Sprite.NOT_CENTERED);

        // One scaled stop bitmap is decoded whatever the version, and both stop sprites use it.
        final Bitmap stopBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_stop,
                decodeOptions);
        final Bitmap stopBitmapScaled = BitmapScaler.scaleBitmap(stopBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        // The stop sprites are created only for LITE. Every later use of recordStopSprite or
        // awardStopSprite must be guarded by the same version check or a null test.
        gameVersion = StringResources.lookupString("monstersweeper.version");
        if (gameVersion.equals("LITE")) {
            // Placed at exactly the record and award button positions, so when drawn after those
            // buttons they cover them.
            recordStopSprite = new Sprite(stopBitmapScaled, centerX * 4.0F / 10.0F, centerY * 4.0F / 10.0F,
                    Sprite.NOT_CENTERED);
            awardStopSprite = new Sprite(stopBitmapScaled, centerX * 10.0F / 10.0F, centerY * 4.0F / 10.0F,
                    Sprite.NOT_CENTERED);
        }

        final Bitmap recordBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_record_a,
                decodeOptions);
        final Bitmap recordBitmapScaled = BitmapScaler.scaleBitmap(recordBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        recordButton = new Sprite(recordBitmapScaled, centerX * 4.0F / 10.0F, centerY * 4.0F / 10.0F,
                Sprite.NOT_CENTERED);

        final Bitmap recordBitmapP = BitmapFactory.decodeResource(resources, R.drawable.b_record_b,
                decodeOptions);
        final Bitmap recordBitmapScaledP = BitmapScaler.scaleBitmap(recordBitmapP,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        recordButtonPressed = new Sprite(recordBitmapScaledP, centerX * 4.0F / 10.0F,
                centerY * 4.0F / 10.0F, Sprite.NOT_CENTERED);

        final Bitmap howtoBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_how_a,
                decodeOptions);
        final Bitmap howtoBitmapScaled = BitmapScaler.scaleBitmap(howtoBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        howtoButton = new Sprite(howtoBitmapScaled, centerX * 7.0F / 10.0F, centerY * 6.0F / 10.0F,
                Sprite.NOT_CENTERED);
        final Bitmap howtoPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_how_b,
                decodeOptions);
        final Bitmap howtoPressedBitmapScaled = BitmapScaler.scaleBitmap(howtoPressedBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        howtoButtonPressed = new Sprite(howtoPressedBitmapScaled, centerX * 7.0F / 10.0F,
                centerY * 6.0F / 10.0F, Sprite.NOT_CENTERED);

        final Bitmap awardBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_award_a,
                decodeOptions);
        final Bitmap awardBitmapScaled = BitmapScaler.scaleBitmap(awardBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        awardButton = new Sprite(awardBitmapScaled, centerX * 10.0F / 10.0F, centerY * 4.0F / 10.0F,
                Sprite.NOT_CENTERED);
        final Bitmap awardBitmapP = BitmapFactory.decodeResource(resources, R.drawable.b_award_b,
                decodeOptions);
        final Bitmap awardBitmapScaledP = BitmapScaler.scaleBitmap(awardBitmapP,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        awardButtonPressed = new Sprite(awardBitmapScaledP, centerX * 10.0F / 10.0F,
                centerY * 4.0F / 10.0F, Sprite.NOT_CENTERED);

        final Bitmap resetBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_reset_a,
                decodeOptions);
        final Bitmap resetBitmapScaled = BitmapScaler.scaleBitmap(resetBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        resetButton = new Sprite(resetBitmapScaled, centerX * 13.0F / 10.0F, centerY * 6.0F / 10.0F,
                Sprite.NOT_CENTERED);

        final Bitmap resetPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_reset_b,
                decodeOptions);
        final Bitmap resetPressedBitmapScaled = BitmapScaler.scaleBitmap(resetPressedBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));
        resetButtonPressed = new Sprite(resetPressedBitmapScaled, centerX * 13.0F / 10.0F,
                centerY * 6.0F / 10.0F, Sprite.NOT_CENTERED);
        // stage select
        final Bitmap stageBitmap = BitmapFactory.decodeResource(resources, R.drawable.b_play_a,
                decodeOptions);
        // Stage buttons reuse the play images b_play_a and b_play_b. One scaled bitmap serves all
        // four normal stage sprites and another serves the four pressed ones.
        final Bitmap stageBitmapScaled = BitmapScaler.scaleBitmap(stageBitmap,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        // The four stage buttons step 35/100 of centerX apart, starting at 10/100. With centerX
        // 540 that gives x 54, 243, 432 and 621, all at half of centerY. drawMenu puts each label
        // at the same x.
        stage1Button = new Sprite(stageBitmapScaled, centerX * 10.0F / 100.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);
        stage2Button = new Sprite(stageBitmapScaled, centerX * 45.0F / 100.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);
        stage3Button = new Sprite(stageBitmapScaled, centerX * 80.0F / 100.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);
        stage4Button = new Sprite(stageBitmapScaled, centerX * 115.0F / 100.0F, centerY * 1.0F / 2.0F,
                Sprite.NOT_CENTERED);

        final Bitmap stageBitmapP = BitmapFactory.decodeResource(resources, R.drawable.b_play_b,
                decodeOptions);
        final Bitmap stageBitmapScaledP = BitmapScaler.scaleBitmap(stageBitmapP,
                (float) (iconScale * 2.3), (float) (iconScale * 2.3));

        stage1ButtonPressed = new Sprite(stageBitmapScaledP, centerX * 10.0F / 100.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);
        stage2ButtonPressed = new Sprite(stageBitmapScaledP, centerX * 45.0F / 100.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);
        stage3ButtonPressed = new Sprite(stageBitmapScaledP, centerX * 80.0F / 100.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);
        stage4ButtonPressed = new Sprite(stageBitmapScaledP, centerX * 115.0F / 100.0F,
                centerY * 1.0F / 2.0F, Sprite.NOT_CENTERED);

        final Bitmap rtBitmap = BitmapFactory.decodeResource(resources, R.drawable.bt_return,
                decodeOptions);
        final Bitmap rtBitmapScaled = BitmapScaler.scaleBitmap(rtBitmap,
                (float) (iconScale * 2.5), (float) (iconScale * 2.5));

        // The return button sits at 9/5 of centerX and 17/10 of centerY, for example x 972 and y
        // 1632 for centers 540 and 960. It uses a larger factor, iconScale * 2.5.
        returnButton = new Sprite(rtBitmapScaled, centerX * 9.0F / 5.0F, centerY * 17.0F / 10.0F,
                Sprite.NOT_CENTERED);

        final Bitmap rtBitmapY = BitmapFactory.decodeResource(resources, R.drawable.bt_return_yellow,
                decodeOptions);
        final Bitmap rtBitmapYellow = BitmapScaler.scaleBitmap(rtBitmapY,
                (float) (iconScale * 2.5), (float) (iconScale * 2.5));

        returnButtonYellow = new Sprite(rtBitmapYellow, centerX * 9.0F / 5.0F, centerY * 17.0F / 10.0F,
                Sprite.NOT_CENTERED);

        final Bitmap titleBitmap = BitmapFactory.decodeResource(resources, R.drawable.title_bk,
                decodeOptions);
        final Bitmap titleBitmapScaled = BitmapScaler.scaleBitmap(titleBitmap,
                (float) (iconScale * 2.2), (float) (iconScale * 2.2));

        // The title background is the only CENTERED sprite, placed on the center point and scaled
        // by iconScale * 2.2.
        titleBackground = new Sprite(titleBitmapScaled, centerX, centerY, Sprite.CENTERED);
        // Lets the launching intent open this view straight on the option screen; without the
        // extra the main screen is drawn first.
        optionMode = activity.getIntent().getBooleanExtra("INTENT_PARAM_SELECT_OPTION_FLG", false);

        // Registering this view as the holder's callback is what makes surfaceCreated run and draw
        // the first screen.
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        this.requestFocus();

    }

    /**
     * オプション画面を表示する.
     * 
     * @param menuItem - オプションのメニュー項目.
     */
    private void openOptionScreen(final MenuItem menuItem) {

        // Callers have already waited 300 ms after posting the pressed frame. This waits another
        // 300 ms, sets the audio continue flag to true and starts OptionActivity. Unlike
        // startGame, the menu activity is not finished.
        pause();
        try {
            // A RemoteException from the audio service is only printed, so the option screen still
            // opens.
            audioService.setContinueFlag(true);
        } catch (final RemoteException e) {
            e.printStackTrace();
        }

        final Intent intent = new Intent(getContext(), OptionActivity.class);
        // OptionActivity receives the MenuItem as its ordinal, so reordering the MenuItem
        // constants changes the number it gets.
        intent.putExtra("INTENT_PARAM_SELECT_OPTION", menuItem.ordinal());
        getContext().startActivity(intent);
    }

    /**
     * メニューを描画する.
     */
    private void drawMenu() {
        // Loops only to redraw after a click switches screens with continue. Every other path
        // posts its frame and leaves through the final return or the early null-canvas return.
        for (;;) {
            Log.d("SelectMenuView", "onDraw");
            // lockCanvas gives null when the surface is not available. Then nothing is drawn, and
            // any pending click flag stays set for the next drawMenu call.
            final Canvas canvas = getHolder().lockCanvas();
            if (null == canvas) {
                return;
            }
            getResources();

            titleBackground.draw(canvas);
            // stageBackClicked keeps this branch for one pass after the return tap has cleared
            // stageSelectMode, so the yellow return sprite appears on the stage screen before the
            // next pass draws the other screen.
            if (stageSelectMode || stageBackClicked) {
                Paint paint = new Paint();
                // Labels use lineHeight as text size and are drawn at y equal to centerY, while
                // the buttons are placed at half of centerY.
                paint.setTextSize(lineHeight);
                paint.setColor(Color.WHITE);
                if (stage1Button != null) {
                    stage1Button.draw(canvas);
                    canvas.drawText(resources.getString(R.string.stage1), centerX * 10.0F / 100.0F,
                            centerY * 2.0F / 2.0F, paint);
                }
                if (stage2Button != null) {
                    stage2Button.draw(canvas);
                    canvas.drawText(resources.getString(R.string.stage11), centerX * 45.0F / 100.0F,
                            centerY * 2.0F / 2.0F, paint);
                }
                if (stage3Button != null) {
                    stage3Button.draw(canvas);
                    canvas.drawText(resources.getString(R.string.stage21), centerX * 80.0F / 100.0F,
                            centerY * 2.0F / 2.0F, paint);
                }
                if (stage4Button != null) {
                    stage4Button.draw(canvas);
                    canvas.drawText(resources.getString(R.string.stage31), centerX * 115.0F / 100.0F,
                            centerY * 2.0F / 2.0F, paint);
                }
                returnButton.draw(canvas);

                // A stage click stores the stage value in gameProgress first, so startGame
                // launches with it. It then posts the pressed frame and waits 300 ms so that frame
                // stays visible.
                if (stage1Clicked) {
                    stage1Clicked = false;
                    gameProgress.setStage(1);
                    stage1ButtonPressed.draw(canvas);
                    // Posting before pause is what keeps the pressed sprite on screen during the
                    // wait. Each branch must unlock the canvas itself, since this pass holds the
                    // only lock.
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    startGame();
                } else if (stage2Clicked) {
                    stage2Clicked = false;
                    gameProgress.setStage(11);
                    stage2ButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    startGame();
                } else if (stage3Clicked) {
                    stage3Clicked = false;
                    gameProgress.setStage(21);
                    stage3ButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    startGame();
                } else if (stage4Clicked) {
                    stage4Clicked = false;
                    gameProgress.setStage(31);
                    stage4ButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    startGame();
                } else if (stageBackClicked) {
                    stageBackClicked = false;
                    returnButtonYellow.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();
                    continue;
                } else {
                    // No pending click, so only the plain screen is posted.
                    holder.unlockCanvasAndPost(canvas);
                }

            } else if (optionMode || optionBackClicked) {
                recordButton.draw(canvas);
                awardButton.draw(canvas);

                // The stop sprites exist only when the version is LITE, so this check has to match
                // the constructor's.
                if (gameVersion.equals("LITE")) {
                    recordStopSprite.draw(canvas);
                    awardStopSprite.draw(canvas);
                }
                howtoButton.draw(canvas);
                settingsButton.draw(canvas);
                resetButton.draw(canvas);
                returnButton.draw(canvas);
                // Record, award, howto and reset go through openOptionScreen with their MenuItem.
                // Settings builds its own intent below.
                if (recordClicked) {
                    recordClicked = false;
                    recordButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    openOptionScreen(MenuItem.RECORD);
                } else if (awardClicked) {
                    awardClicked = false;
                    awardButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    openOptionScreen(MenuItem.AWARD);
                } else if (howtoClicked) {
                    howtoClicked = false;
                    howtoButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    openOptionScreen(MenuItem.HOWTO);
                } else if (settingsClicked) {
                    settingsClicked = false;
                    settingsButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    pause();
                    try {
                        audioService.setContinueFlag(true);
                    } catch (final RemoteException e) {
                        e.printStackTrace();
                    }
                    final Intent intent = new Intent(getContext(), OptionActivity.class);
                    intent.putExtra("INTENT_PARAM_SELECT_OPTION", MenuItem.SETTINGS.ordinal());
                    intent.putExtra("INTENT_PARAM_SETTING_FROM", GameMode.OPTION.ordinal());
                    getContext().startActivity(intent);
                } else if (resetClicked) {
                    resetClicked = false;
                    resetButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    openOptionScreen(MenuItem.RESET);

                } else if (optionBackClicked) {
                    // Back from options mirrors the stage case: yellow return, wait, then redraw,
                    // which now reaches the main screen.
                    optionBackClicked = false;
                    returnButtonYellow.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();
                    continue;
                } else {
                    holder.unlockCanvasAndPost(canvas);
                }

            } else {

                // Main screen, drawn when neither the stage nor the option branch applies.
                playButton.draw(canvas);
                zukanButton.draw(canvas);
                optionButton.draw(canvas);
                returnButton.draw(canvas);

                if (playClicked) {
                    playClicked = false;
                    playButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    // With getClearStage() at 0 or less, play starts the game at once. Otherwise
                    // stageSelectMode is set and the loop redraws as the stage screen; a clear
                    // stage of 1, for example, already shows all four stage buttons.
                    if (gameProgress.getClearStage() > 0) {
                        stageSelectMode = true;
                        continue;
                    } else {
                        startGame();
                    }

                } else if (zukanClicked) {
                    zukanClicked = false;
                    zukanButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();

                    // Zukan sets the continue flag to false and calls cancelPause, the opposite
                    // flag value from the option paths. The menu activity is not finished here.
                    try {
                        audioService.setContinueFlag(false);
                        audioService.cancelPause();
                    } catch (final RemoteException e) {
                        e.printStackTrace();
                    }
                    final Intent intent = new Intent(getContext(), ZukanActivity.class);
                    getContext().startActivity(intent);
                } else if (optionClicked) {
                    optionClicked = false;
                    // Option switches screens in place: optionMode is set and the loop redraws as
                    // the option screen without starting an activity.
                    optionMode = true;
                    optionButtonPressed.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();
                    continue;
                } else if (mainBackClicked) {
                    mainBackClicked = false;
                    returnButtonYellow.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    pause();
                    
                    // Main return sets the continue flag to true, brings MainActivity forward with
                    // FLAG_ACTIVITY_CLEAR_TOP, and finishes the menu activity.
                    try {
                        audioService.setContinueFlag(true);
                    } catch (final RemoteException e) {
                        e.printStackTrace();
                    }
                    final Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                    System.gc();
                } else {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Reached by every pass that did not continue, whether or not a click was handled.
            return;
        }
    }

    /**
     * 300ミリ秒待機する.
     */
    private static void pause() {
        // Blocks whichever thread is running drawMenu for 300 ms. An interrupt only ends the wait
        // early and is printed.
        try {
            Thread.sleep(300);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * ゲームのメイン画面を表示する.
     */
    private void startGame() {
        // Sets the continue flag to false, with any RemoteException only printed. It then starts
        // MonstersweeperActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the menu activity. The
        // stage comes from whatever gameProgress holds, which play leaves unchanged when it skips
        // stage select.
        try {
            audioService.setContinueFlag(false);
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent(getContext(), MonstersweeperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
        activity.finish();
        System.gc();
    }

    /**
     * Recycles each sprite that exists. The null checks matter at least for the stop sprites,
     * which stay null unless the version is LITE.
     */
    @Override
    public void release() {
        if (titleBackground != null) {
            titleBackground.recycle();
        }
        if (recordStopSprite != null) {
            recordStopSprite.recycle();
        }
        if (awardStopSprite != null) {
            awardStopSprite.recycle();
        }
        if (playButton != null) {
            playButton.recycle();
        }
        if (playButtonPressed != null) {
            playButtonPressed.recycle();
        }
        if (zukanButton != null) {
            zukanButton.recycle();
        }
        if (zukanButtonPressed != null) {
            zukanButtonPressed.recycle();
        }
        if (optionButton != null) {
            optionButton.recycle();
        }
        if (optionButtonPressed != null) {
            optionButtonPressed.recycle();
        }
        if (recordButton != null) {
            recordButton.recycle();
        }
        if (recordButtonPressed != null) {
            recordButtonPressed.recycle();
        }
        if (awardButton != null) {
            awardButton.recycle();
        }
        if (awardButtonPressed != null) {
            awardButtonPressed.recycle();
        }
        if (howtoButton != null) {
            howtoButton.recycle();
        }
        if (howtoButtonPressed != null) {
            howtoButtonPressed.recycle();
        }
        if (settingsButton != null) {
            settingsButton.recycle();
        }
        if (settingsButtonPressed != null) {
            settingsButtonPressed.recycle();
        }
        if (resetButton != null) {
            resetButton.recycle();
        }
        if (resetButtonPressed != null) {
            resetButtonPressed.recycle();
        }
        if (returnButton != null) {
            returnButton.recycle();
        }
        if (returnButtonYellow != null) {
            returnButtonYellow.recycle();
        }

        if (stage1Button != null) {
            stage1Button.recycle();
        }
        if (stage1ButtonPressed != null) {
            stage1ButtonPressed.recycle();
        }
        if (stage2Button != null) {
            stage2Button.recycle();
        }
        if (stage2ButtonPressed != null) {
            stage2ButtonPressed.recycle();
        }
        if (stage3Button != null) {
            stage3Button.recycle();
        }
        if (stage3ButtonPressed != null) {
            stage3ButtonPressed.recycle();
        }
        if (stage4Button != null) {
            stage4Button.recycle();
        }
        if (stage4ButtonPressed != null) {
            stage4ButtonPressed.recycle();
        }

    }

    /**
     * Stores the service that drawMenu and the launch helpers use for the continue flag. If it is
     * still null when a click reaches one of those paths, the calls on it throw
     * NullPointerException.
     */
    @Override
    public void setAudioService(final IAudioService audioService) {
        this.audioService = audioService;
    }

    /**
     * Acts only on ACTION_UP while inputLocked is false. It hit-tests the visible screen's buttons
     * with the raw coordinates, sets the matching click flag and the lock, and plays the button
     * sound. Returning true consumes every event, locked or not.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!inputLocked) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // touchX and touchY store the tap in fontSize units, truncated: x 250 with
                // fontSize 20 gives 12. Nothing in this class reads them.
                touchX = (int) (event.getX() / fontSize);
                touchY = (int) (event.getY() / fontSize);

                // Screens are tested in the same priority as drawMenu uses (stage select, then
                // options, then main), so a tap only hits buttons of the screen on display.
                if (stageSelectMode) {
                    if (stage1Button != null && stage1Button.contains(event.getX(), event.getY())) {
                        inputLocked = true;
                        stage1Clicked = true;
                        SoundManager.playButton1();
                    } else if (stage2Button != null && stage2Button.contains(event.getX(),
                            event.getY())) {
                        inputLocked = true;
                        stage2Clicked = true;
                        SoundManager.playButton1();
                    } else if (stage3Button != null && stage3Button.contains(event.getX(),
                            event.getY())) {
                        inputLocked = true;
                        stage3Clicked = true;
                        SoundManager.playButton1();
                    }

                    else if (stage4Button != null && stage4Button.contains(event.getX(),
                            event.getY())) {
                        inputLocked = true;
                        stage4Clicked = true;
                        SoundManager.playButton1();
                    } else if (returnButton.contains(event.getX(), event.getY())) {
                        // Clearing stageSelectMode while setting stageBackClicked lets drawMenu
                        // show the pressed return on the stage screen and then fall through to the
                        // next screen.
                        inputLocked = true;
                        stageBackClicked = true;
                        stageSelectMode = false;
                        SoundManager.playButton1();
                    }
                } else if (optionMode) {
                    // Record and award respond only when the version is FULL, and they play no
                    // button sound.
                    if (gameVersion.equals("FULL")) {
                        if (recordButton.contains(event.getX(), event.getY())) {
                            inputLocked = true;
                            recordClicked = true;
                        } else if (awardButton.contains(event.getX(), event.getY())) {
                            inputLocked = true;
                            awardClicked = true;
                        }
                    }
                    if (howtoButton.contains(event.getX(), event.getY())) {
                        inputLocked = true;
                        howtoClicked = true;
                        SoundManager.playButton1();
                    } else if (settingsButton.contains(event.getX(), event.getY())) {
                        Log.d("SelectMenuView", "click setting!!");
                        inputLocked = true;
                        settingsClicked = true;
                        SoundManager.playButton1();
                    } else if (resetButton.contains(event.getX(), event.getY())) {
                        inputLocked = true;
                        resetClicked = true;
                        SoundManager.playButton1();
                    } else if (returnButton.contains(event.getX(), event.getY())) {
                        inputLocked = true;
                        optionBackClicked = true;
                        optionMode = false;
                        SoundManager.playButton1();
                    }

                } else if (playButton.contains(event.getX(), event.getY())) {
                    inputLocked = true;
                    playClicked = true;
                    SoundManager.playButton1();
                } else if (zukanButton.contains(event.getX(), event.getY())) {
                    inputLocked = true;
                    zukanClicked = true;
                    SoundManager.playButton1();
                } else if (optionButton.contains(event.getX(), event.getY())) {
                    inputLocked = true;
                    optionClicked = true;
                    SoundManager.playButton1();
                } else if (returnButton.contains(event.getX(), event.getY())) {
                    inputLocked = true;
                    mainBackClicked = true;
                    SoundManager.playButton1();
                }

                break;

            default:
                break;
            }

            // A tap that hit a button starts one worker running run(), while taps during the lock
            // start nothing, so only one such worker exists at a time. Thread.start makes the
            // flags set above visible to that worker.
            if (inputLocked) {
                new Thread(this).start();
            }
        }
        return true;
    }

    /**
     * Handles the pending click through drawMenu, then keeps input locked 700 ms longer before
     * clearing inputLocked. Taps are therefore ignored for at least 700 ms after each handled
     * click, plus the 300 ms waits inside drawMenu.
     */
    @Override
    public void run() {
        drawMenu();

        try {
            Thread.sleep(700);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        inputLocked = false;
    }

    /**
     * Nothing is redrawn on a size change; drawing happens only in surfaceCreated and run.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
            final int height) {
    }

    /**
     * Draws whichever screen the current flags select, which is the main screen unless the intent
     * set optionMode.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        drawMenu();
    }

    /**
     * Nothing to stop, since no drawing thread runs continuously.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }
}
