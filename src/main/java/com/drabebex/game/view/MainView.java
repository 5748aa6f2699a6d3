/*
 * Title screen painted onto the view's surface by a background loop thread. The constructor
 * decodes and scales the images and, from the saved clear stage, loads either the new-game or the
 * continue button; registering as holder callback lets surfaceCreated start the thread that runs
 * run(). While BitmapCache is not ready, run first shows the logo for 4 s and possibly the notice
 * for 5 s, then calls drawFrame every 200 ms for as long as loopThread still names that thread.
 * Touch handling shares viewMode, touchLocked and the start flags with that loop; a button tap
 * makes drawFrame call finishToMenu, which stops the loop, opens the menu and recycles the
 * bitmaps.
 */
package com.drabebex.game.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.MainActivity;
import com.drabebex.game.activity.SelectMenuActivity;
import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.CardCatalog;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.StringResources;

//======================================================================
// タイトル画面に表示する View
//======================================================================
public final class MainView extends BaseView
{
    /**
     * 表示モード: null while only the logo shows, so no tap counts before the notice is posted.
     */
    private volatile ViewMode viewMode;

    /**
     * サーフェイスホルダー
     */
    private SurfaceHolder surfaceHolder;

    /**
     * 描画ループのスレッド
     */
    private volatile Thread loopThread;

    /**
     * ロゴ画像
     */
    private Sprite logoSprite;

    /**
     * 告知画像
     */
    private Sprite kokutiSprite;

    /**
     * 告知テキスト
     */
    private String kokutiLabel;

    /**
     * タイトル画像
     */
    private Sprite titleSprite;

    /**
     * タイトル背景画像
     */
    private Sprite titleBkSprite;

    /**
     * 画面を横切るモンスター（2枚ずつ交互に表示）
     */
    private Sprite touka1A;
    private Sprite touka1B;
    /**
     * Second monster's pair; drawFrame draws it in OUT2, IN2, IN3, WAIT and OUT3, and the first
     * pair only in OUT1 and IN1.
     */
    private Sprite touka2A;
    private Sprite touka2B;

    /**
     * Which image of a pair the next frame shows: true draws the A image and flips to false, false
     * draws B and flips to true, so each monster alternates images on every 200 ms frame.
     */
    private boolean blinkA = false;
    private boolean blinkB = false;

    /**
     * Current positions of the two monsters; reset from slideX and slideY at START and before
     * OUT2, then moved 10 px per drawn frame.
     */
    private float sprite1X = 0;
    private float sprite1Y = 0;
    private float sprite2X = 0;
    private float sprite2Y = 0;

    /**
     * Turning point set at START to 1.4 × centerX across and 5/3 × centerY down; both monsters
     * start from it and walk back to it.
     */
    private float slideX;
    private float slideY;
    /**
     * Frame count for WAIT and END; each moves on once it passes 10, that is on the 11th frame,
     * about 2.2 s at one frame per 200 ms.
     */
    private int waitCounter = 0;

    /**
     * Current step of the crossing animation; drawFrame advances it at most one step per call and
     * END wraps back to START, so the cycle repeats for as long as frames are drawn.
     */
    TitleAnimState aniState = TitleAnimState.START;

    /**
     * 「新しくゲームを始める」が選択されたか
     */
    private boolean startNewGame;

    /**
     * 「続きからゲームを始める」が選択されたか
     */
    private boolean startContinueGame;

    /**
     * 「新しくゲームを始める」を表示するか（クリア面がない場合）
     */
    private boolean newGame;

    /**
     * 新しくゲームを始めるスプライト
     */
    private Sprite startGameSprite;

    /**
     * 新しくゲームを始めるスプライト(光る)
     */
    private Sprite startGameHighlight;

    /**
     * 続きからゲームを始めるスプライト
     */
    private Sprite continueSprite;

    /**
     * 続きからゲームを始めるスプライト（光る）
     */
    private Sprite continueHighlight;

    /**
     * バージョン(通常版 or LITE版)
     */
    private String version;

    /**
     * ＬＩＴＥ表示
     */
    private Sprite liteTitleSprite;

    /**
     * タッチを禁止するかどうか
     */
    boolean touchLocked = false;

    /**
     * スクロール位置の限界
     */
    private float scrollLimit;

    /**
     * コンストラクタ
     */
    public MainView(MainActivity activity,
                    float width,
                    float height)
    {
        super(activity, width, height);
        Log.d("MainView", "create MainView");

        // Read once; the "LITE" comparison here and in drawFrame decides whether the badge sprite
        // exists and is drawn.
        version = StringResources.lookupString("monstersweeper.version");

        // カードカタログを初期化
        new CardCatalog(resources,
                        width,
                        height);

        // ロゴ画像
        Bitmap logo = BitmapFactory.decodeResource(resources, R.drawable.logo, decodeOptions);
        // Each image is decoded and then scaled by a multiple of iconScale (or smallScale), the
        // same factor for both arguments; the logo and the buttons use twice iconScale.
        logo = BitmapScaler.scaleBitmap(logo, iconScale * 2, iconScale * 2);
        logoSprite = new Sprite(logo, centerX, centerY, Sprite.CENTERED);

        // 告知
        Bitmap kokuti = BitmapFactory.decodeResource(resources, R.drawable.kokuti, decodeOptions);
        kokuti = BitmapScaler.scaleBitmap(kokuti, iconScale * 2, iconScale * 2);
        kokutiSprite = new Sprite(kokuti, centerX, (centerX) * 50f / 100f, Sprite.CENTERED);
        kokutiLabel = resources.getString(R.string.kokuti);

        // タイトル
        Bitmap title = BitmapFactory.decodeResource(resources, R.drawable.title, decodeOptions);
        title = BitmapScaler.scaleBitmap(title, smallScale, smallScale);
        // The title sits at two thirds of centerY, above the centre, over the background sprite
        // centred at centerX, centerY.
        titleSprite = new Sprite(title,centerX, (centerY) * 2f / 3f, Sprite.CENTERED);

        // タイトル背景画像
        Bitmap titleBk = BitmapFactory.decodeResource(resources, R.drawable.title_bk, decodeOptions);
        titleBk = BitmapScaler.scaleBitmap(titleBk, (float)(iconScale * 2.2), (float)(iconScale * 2.2));
        titleBkSprite = new Sprite(titleBk,centerX, (centerY), Sprite.CENTERED);

        // Liteバージョン
        if (version.equals("LITE"))
        {
            // Built only for the LITE version, so liteTitleSprite stays null otherwise; drawFrame
            // repeats the same test and the release paths check for null.
            Bitmap lite = BitmapFactory.decodeResource(resources, R.drawable.lite_title, decodeOptions);
            lite = BitmapScaler.scaleBitmap(lite, (float)(iconScale * 1.7), (float)(iconScale * 1.7));
            liteTitleSprite = new Sprite(lite, (centerX) * 7f / 5f, (centerY) * 11f / 10f, Sprite.CENTERED);
        }

        // 横切るモンスター（1匹目）
        Bitmap touka1a = BitmapFactory.decodeResource(resources, R.drawable.m019_touka_a, decodeOptions);
        touka1a = BitmapScaler.scaleBitmap(touka1a, iconScale, iconScale);
        // Start position only: drawFrame calls setPosition before every draw of these four
        // sprites, so what appears comes from slideX and slideY instead.
        touka1A = new Sprite(touka1a,0,centerY + centerY / 2, Sprite.NOT_CENTERED);

        Bitmap touka1b = BitmapFactory.decodeResource(resources, R.drawable.m019_touka_b, decodeOptions);
        touka1b = BitmapScaler.scaleBitmap(touka1b, iconScale, iconScale);
        touka1B = new Sprite(touka1b,0,centerY + centerY / 2, Sprite.NOT_CENTERED);

        // 横切るモンスター（2匹目）
        Bitmap touka2a = BitmapFactory.decodeResource(resources, R.drawable.m078_touka_a, decodeOptions);
        touka2a = BitmapScaler.scaleBitmap(touka2a, iconScale, iconScale);
        touka2A = new Sprite(touka2a,0,centerY + centerY / 2, Sprite.NOT_CENTERED);

        Bitmap touka2b = BitmapFactory.decodeResource(resources, R.drawable.m078_touka_b, decodeOptions);
        touka2b = BitmapScaler.scaleBitmap(touka2b, iconScale, iconScale);
        touka2B = new Sprite(touka2b,0,centerY + centerY / 2, Sprite.NOT_CENTERED);

        // 「新しくゲームを始める」
        // or
        // 「続きからゲームを始める」
        SharedPreferences settings = activity.getSharedPreferences("GAME_INFO", Context.MODE_PRIVATE);
        // Loads saved progress from the private GAME_INFO preferences before getClearStage is read
        // below.
        gameProgress.loadPreferences(settings);

        // No cleared stage (0 or less) shows the new-game button and anything else shows continue;
        // only that pair of sprites is created, the other pair stays null, and newGame tells
        // drawFrame and onTouchEvent which pair to use.
        if (gameProgress.getClearStage() <= 0)
        {
            newGame = true;
            Bitmap start = BitmapFactory.decodeResource(resources, R.drawable.bt_title_game, decodeOptions);
            start = BitmapScaler.scaleBitmap(start, iconScale * 2, iconScale * 2);
            startGameSprite = new Sprite(start, centerX, centerY + (centerY * 2f / 4f), Sprite.CENTERED);

            Bitmap hlstart = BitmapFactory.decodeResource(resources, R.drawable.bt_title_game_3, decodeOptions);
            hlstart = BitmapScaler.scaleBitmap(hlstart, iconScale * 2, iconScale * 2);
            // The highlight sits on the same point, 1.5 × centerY down, so drawFrame can paint it
            // exactly over the plain button once it is chosen.
            startGameHighlight = new Sprite(hlstart, centerX, centerY + (centerY * 2f / 4f), Sprite.CENTERED);
        }
        else
        {
            newGame = false;
            Bitmap restart = BitmapFactory.decodeResource(resources, R.drawable.bt_title_continue, decodeOptions);
            restart = BitmapScaler.scaleBitmap(restart, iconScale * 2, iconScale * 2);
            continueSprite = new Sprite(restart, centerX, centerY + (centerY * 2f / 4f), Sprite.CENTERED);

            Bitmap hlrestart = BitmapFactory.decodeResource(resources, R.drawable.bt_title_continue_3, decodeOptions);
            hlrestart = BitmapScaler.scaleBitmap(hlrestart, iconScale * 2, iconScale * 2);
            continueHighlight = new Sprite(hlrestart, centerX, centerY + (centerY * 2f / 4f), Sprite.CENTERED);
        }

        // サーフェイスホルダーの準備
        surfaceHolder = getHolder();
        // As callback this view receives surfaceCreated, surfaceChanged and surfaceDestroyed,
        // which start the loop thread, draw a frame and stop the loop.
        surfaceHolder.addCallback(this);
        setFocusable(true);
        requestFocus();
    }

    /**
     * 画面表示の更新
     */
    private void drawFrame()
    {
        // Called from the loop thread, from onTouchEvent and from surfaceChanged, so it can run on
        // more than one thread.
        Log.d("MainView", "draw");

        // 表示を更新する
        Canvas c = getHolder().lockCanvas();
        // lockCanvas returns null when no surface is available; the whole frame, including the
        // animation step and the switch to the menu, is then skipped.
        if (c != null)
        {
            // Draw order sets the layering: background, title, one monster, button, highlight,
            // then the LITE badge on top.
            titleBkSprite.draw(c);
            titleSprite.draw(c);

            // START draws no monster and only fixes the turning point. With centerX 540 and
            // centerY 960: slideX = 540 + 216 = 756 and slideY = 960 + 640 = 1600.
            if(aniState == TitleAnimState.START){
                slideX = centerX + centerX * 2f / 5f;
                sprite1X = slideX;
                scrollLimit = slideX;
                slideY = centerY + (centerY * 2f / 3f);
                sprite1Y = slideY;
                aniState = TitleAnimState.OUT1;
            }else if(aniState == TitleAnimState.OUT1){
                // OUT1 moves the first monster left 10 px per frame; from 756 it takes 77 frames
                // to reach -14, the first value at or below -10, and then the second monster is
                // placed at the turning point.
                sprite1X -= 10;
                if(blinkA){
                    touka1A.setPosition(sprite1X, sprite1Y, Sprite.NOT_CENTERED);
                    touka1A.draw(c);
                    blinkA = false;
                }else{
                    touka1B.setPosition(sprite1X, sprite1Y, Sprite.NOT_CENTERED);
                    touka1B.draw(c);
                    blinkA = true;
                }
                if(sprite1X <= -10){
                    sprite2X = slideX;
                    sprite2Y = slideY;
                    aniState = TitleAnimState.OUT2;
                }
            }else if(aniState == TitleAnimState.OUT2){
                // OUT2 walks the second monster off the same way while the first stays undrawn.
                sprite2X -= 10;
                if(blinkB){
                    touka2A.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                    touka2A.draw(c);
                    blinkB = false;
                }else{
                    touka2B.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                    touka2B.draw(c);
                    blinkB = true;
                }
                if(sprite2X <= -10){
                    aniState = TitleAnimState.IN1;
                }
            }else if(aniState == TitleAnimState.IN1){
                // IN1 walks the first monster back right until it reaches slideX; from -14 that is
                // exactly 77 frames, ending at 756.
                sprite1X += 10;
                if(blinkA){
                    touka1A.setPosition(sprite1X, sprite1Y, Sprite.NOT_CENTERED);
                    touka1A.draw(c);
                    blinkA = false;
                }else{
                    touka1B.setPosition(sprite1X, sprite1Y, Sprite.NOT_CENTERED);
                    touka1B.draw(c);
                    blinkA = true;
                }
                if(sprite1X >= slideX){
                    aniState = TitleAnimState.IN2;
                }
            }else if(aniState == TitleAnimState.IN2){
                    // IN2 brings the second monster back right, and any overshoot past
                    // scrollLimit, which equals slideX, is clamped to it.
                    sprite2X += 10;
                    if(blinkB){
                        touka2A.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2A.draw(c);
                        blinkB = false;
                    }else{
                        touka2B.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2B.draw(c);
                        blinkB = true;
                    }
                    if(sprite2X >= scrollLimit){
                        aniState = TitleAnimState.IN3;
                        sprite2X = scrollLimit;
                        waitCounter = 0;
                    }
                }else if(aniState == TitleAnimState.IN3){
                    // IN3 turns the second monster left again and stops once it is left of
                    // centerX: from 756 with centerX 540 that takes 22 frames and ends at 536.
                    sprite2X -= 10;
                    if(blinkB){
                        touka2A.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2A.draw(c);
                        blinkB = false;
                    }else{
                        touka2B.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2B.draw(c);
                        blinkB = true;
                    }
                    if(sprite2X < centerX){
                        waitCounter = 0;
                        aniState = TitleAnimState.WAIT;
                    }
                }else if(aniState == TitleAnimState.WAIT){
                    // WAIT keeps the second monster in place, still alternating its images, for 11
                    // frames.
                    waitCounter++;
                    if(blinkB){
                        touka2A.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2A.draw(c);
                        blinkB = false;
                    }else{
                        touka2B.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2B.draw(c);
                        blinkB = true;
                    }
                    if(waitCounter > 10){
                        aniState = TitleAnimState.OUT3;
                    }
                }else if(aniState == TitleAnimState.OUT3){
                    // OUT3 walks it off the left edge with the same -10 test as OUT1.
                    sprite2X -= 10;
                    if(blinkB){
                        touka2A.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2A.draw(c);
                        blinkB = false;
                    }else{
                        touka2B.setPosition(sprite2X, sprite2Y, Sprite.NOT_CENTERED);
                        touka2B.draw(c);
                        blinkB = true;
                    }
                    if(sprite2X <= -10){
                        aniState = TitleAnimState.END;
                        waitCounter = 0;
                    }
                }else if(aniState == TitleAnimState.END){
                    // END draws no monster for 11 frames and then START restarts the cycle;
                    // waitCounter was zeroed on leaving OUT3.
                    waitCounter++;
                    if(waitCounter > 10){
                        aniState = TitleAnimState.START;
                    }
                }

            // 「新しくゲームを始める」
            // or
            // 「続きからゲームを始める」
            if (newGame)
            {
                startGameSprite.draw(c);

                if (startNewGame)
                {
                    // The highlight is drawn over the plain button only after a tap set the flag,
                    // and onTouchEvent calls drawFrame right away to show it.
                    startGameHighlight.draw(c);
                }
            }
            else
            {
                continueSprite.draw(c);

                if (startContinueGame)
                {
                    continueHighlight.draw(c);
                }
            }

            // Liteバージョン
            if (version.equals("LITE"))
            {
                // Non-null here because it was created under the same LITE test in the
                // constructor.
                liteTitleSprite.draw(c);
            }

            // Posting before finishToMenu keeps the highlighted button on screen during its 300 ms
            // wait.
            surfaceHolder.unlockCanvasAndPost(c);

            // いずれかを選択してたらメニューに移動する
            if (startNewGame || startContinueGame)
            {
                // finishToMenu is synchronized and re-checks the flags, so if the touch thread and
                // the loop thread both get here, only the first does the switch.
                finishToMenu();
            }
        }
    }

    /**
     * Synchronized so two callers cannot both start the menu and recycle the bitmaps; the first
     * clears the flags, and the second then finds them false and only waits.
     */
    private synchronized void finishToMenu()
    {
        // ループ停止
        try
        {
            // Clearing loopThread makes run's while test fail, so the loop ends after its current
            // pass.
            loopThread = null;
            // 300 ms is longer than the loop's 200 ms sleep, giving the loop thread time to see
            // the null before the bitmaps below are recycled.
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        if (startNewGame || startContinueGame)
        {
            activity.continueAudio();
            startNewGame = false;
            startContinueGame = false;

            Intent intent = new Intent(activity, SelectMenuActivity.class);
            // CLEAR_TOP: if a SelectMenuActivity is already in the task, the activities above it
            // are closed and that instance is reused.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // Closes the title activity so Back from the menu does not return to it.
            activity.finish();

            // 以下の変数を開放
            if(titleSprite != null)
            {
                // Same null-checked recycling as release(); the button pair that was never
                // created, and outside LITE the badge, are null and skipped.
                titleSprite.recycle();
            }
            if(titleBkSprite != null)
            {
                titleBkSprite.recycle();
            }
            if(liteTitleSprite != null)
            {
                liteTitleSprite.recycle();
            }
            if(logoSprite != null)
            {
                logoSprite.recycle();
            }
            if(continueSprite != null)
            {
                continueSprite.recycle();
            }
            if(continueHighlight != null)
            {
                continueHighlight.recycle();
            }
            if(startGameSprite != null)
            {
                startGameSprite.recycle();
            }
            if(startGameHighlight != null)
            {
                startGameHighlight.recycle();
            }
            if(touka1A != null)
            {
                touka1A.recycle();
            }
            if(touka1B != null)
            {
                touka1B.recycle();
            }
            if(touka2A != null)
            {
                touka2A.recycle();
            }
            if(touka2B != null)
            {
                touka2B.recycle();
            }

            // Asks the runtime for a collection once the bitmaps are recycled; it is only a
            // request.
            System.gc();
        }
    }

    // 解放処理
    @Override
    public final void release()
    {
        // Recycles the same twelve sprites as finishToMenu, without the gc request; the null
        // checks skip the unused button pair and, outside LITE, the badge.
        if(titleSprite != null)
        {
            titleSprite.recycle();
        }
        if(titleBkSprite != null)
        {
            titleBkSprite.recycle();
        }
        if(liteTitleSprite != null)
        {
            liteTitleSprite.recycle();
        }
        if(logoSprite != null)
        {
            logoSprite.recycle();
        }
        if(continueSprite != null)
        {
            continueSprite.recycle();
        }
        if(continueHighlight != null)
        {
            continueHighlight.recycle();
        }
        if(startGameSprite != null)
        {
            startGameSprite.recycle();
        }
        if(startGameHighlight != null)
        {
            startGameHighlight.recycle();
        }
        if(touka1A != null)
        {
            touka1A.recycle();
        }
        if(touka1B != null)
        {
            touka1B.recycle();
        }
        if(touka2A != null)
        {
            touka2A.recycle();
        }
        if(touka2B != null)
        {
            touka2B.recycle();
        }
    }

    /**
     * タッチ時の処理
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // タッチ禁止なら何もしない
        if (touchLocked)
        {
            // Returning true still consumes the event; once a button tap sets touchLocked, this
            // class never clears it, so all later taps are ignored.
            return true;
        }

        switch (event.getAction())
        {
            // Acts on finger lift only, so a press counts where it is released.
            case MotionEvent.ACTION_UP:

                // MainMode の時のみタッチ処理する
                if (viewMode == ViewMode.MAIN)
                {
                    // 「新しくゲームを始める」
                    // or
                    // 「続きからゲームを始める」
                    if (newGame)
                    {
                        // The hit test uses the plain button sprite; the highlight shares its
                        // position.
                        if (startGameSprite.contains(event.getX(), event.getY()))
                        {
                            // Locked before drawing so a second tap cannot raise the flag again
                            // while the switch to the menu is under way.
                            touchLocked = true;
                            startNewGame = true;
                            SoundManager.playButton1();

                            // Drawn at once on the touch thread so the highlight shows and
                            // finishToMenu runs without waiting for the next loop pass.
                            drawFrame();
                        }
                    }
                    else
                    {
                        if (continueSprite.contains(event.getX(), event.getY()))
                        {
                            touchLocked = true;
                            startContinueGame = true;
                            SoundManager.playButton1();

                            drawFrame();
                        }
                    }
                }
                // INFO Mode の時は告知が触られたかどうか調べる
                else if (viewMode == ViewMode.INFO)
                {
                    // 告知を触った場合はリンク先に飛ぶ
                    if (kokutiSprite.contains(event.getX(), event.getY()))
                    {
                        // 告知を触った時の効果音
                        SoundManager.playButton1();

                        // 表示モードをメインモードに変更
                        viewMode = ViewMode.MAIN;

                        gameProgress.ping();

                        // 告知のリンク先に移動する
                        String url = "https://play.google.com/store/apps/details?id=com.example.game&feature=more_from_developer";
                        // ACTION_VIEW hands the parsed link to whatever app the system picks to
                        // show it.
                        Uri uri = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(i);

                        // 画面を表示する
                        drawFrame();
                    }
                }
                break;
            default:
                break;
        }
        // True for every action, including ACTION_DOWN, so the view keeps receiving the gesture
        // and gets the ACTION_UP it acts on.
        return true;
    }

    /**
     * 画面表示の更新ループを実行する
     */
    @Override
    public final void run()
    {
        // The logo and notice run only while BitmapCache.isReady() is false; markReady at the end
        // of this block lets later runs go straight to the loop.
        if (!BitmapCache.isReady())
        {
            try
            {
                Log.d("MainView", "drawStart");

                // ロゴを表示する
                Canvas c = getHolder().lockCanvas();

                logoSprite.draw(c);
                surfaceHolder.unlockCanvasAndPost(c);
                // The logo stays up for 4 s; this sleep is on the loop thread, not the touch
                // thread.
                Thread.sleep(4000);

                // 告知を表示する
                if (!gameProgress.isKokuti())
                {
                    Log.d("MainView", "drawKokuti");
                    c = getHolder().lockCanvas();

                    // lockCanvas gives null when the app was left during the logo; the notice is
                    // then not drawn.
                    if (c != null)
                    {
                        kokutiSprite.draw(c);

                        // 告知のテキストを表示
                        Paint p = new Paint();
                        // Text height is lineHeight and the colour is opaque white (ARGB
                        // 0xFFFFFFFF).
                        p.setTextSize(lineHeight);
                        p.setColor(0xFFFFFFFF);
                        c.drawText(kokutiLabel, (centerX) * 40f / 100f, (centerX) * 80f / 100f, p);

                        // 画面に表示する
                        surfaceHolder.unlockCanvasAndPost(c);
                        // INFO is set only after the notice is posted, and lets a tap on the
                        // notice open its link during the 5 s hold below.
                        viewMode = ViewMode.INFO;
                    }
                    // Held for 5 s even when no canvas was obtained.
                    Thread.sleep(5000);
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt only prints a trace; markReady still runs, so the intro is not
                // repeated.
                e.printStackTrace();
            }

            BitmapCache.markReady();
        }

        // タイトル画面の表示ループに移る
        viewMode = ViewMode.MAIN;

        // Runs until surfaceDestroyed or finishToMenu clears loopThread, or a surface created again
        // starts another loop; each pass draws one frame and then sleeps 200 ms, about 5 frames a second.
        while (loopThread == Thread.currentThread())
        {
            drawFrame();

            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                // An interrupted sleep is logged and the loop goes on to its next identity check.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Draws one frame at once on the calling thread; like every drawFrame call, it also moves
        // the animation one step.
        drawFrame();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        // Starts a thread only when none is recorded; surfaceDestroyed clears the field, so a
        // re-created surface gets a fresh thread, whose run goes straight to the loop if the intro
        // already finished.
        if (loopThread == null)
        {
            loopThread = new Thread(this);
            loopThread.start();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        if (loopThread != null)
        {
            // The old thread sees it no longer matches loopThread and leaves its loop after the
            // current pass.
            loopThread = null;
        }
    }
}
