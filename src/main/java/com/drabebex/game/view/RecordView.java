/*
 * Record screen that shows four counts from the saved game progress over a background image, with
 * a back button. There is no drawing thread: run is empty, and drawRecords paints the whole screen
 * once when the surface is created and again after every finger lift. A lift on the back button
 * finishes the activity; any other tap only redraws the same screen.
 */
package com.drabebex.game.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabebex.game.R;
import com.drabebex.game.activity.OptionActivity;
import com.drabebex.game.catalog.BitmapScaler;
import com.drabebex.game.catalog.Sprite;
import com.drabebex.game.catalog.SoundManager;

public final class RecordView extends BaseView
{
    private Sprite recordSprite;
    private Sprite backSprite;
    
    // コンストラクタ
    public RecordView(final OptionActivity activity, final float width, final float height)
    {
        super(activity, width, height);
        
        Log.d("SelectMenuView", "create RecordView");
        
        // 戻るボタンのスプライト
        Bitmap back = BitmapFactory.decodeResource(resources, R.drawable.bt_return, decodeOptions);
        back = BitmapScaler.scaleBitmap(back, (float)(iconScale * 2.5), (float)(iconScale * 2.5));
        backSprite = new Sprite(back,(centerX) * 9f / 5f,(centerY) * 17f / 10f, Sprite.NOT_CENTERED);
        
        // 記録画面の画像
        Bitmap record = BitmapFactory.decodeResource(resources, R.drawable.menu_record, decodeOptions);
        record = BitmapScaler.scaleBitmap(record, (float)(iconScale * 2.2), iconScale * 2);
        recordSprite = new Sprite(record, centerX, centerY ,Sprite.CENTERED);
        
        // サーフェイスホルダーの準備
        holder = getHolder();
        // Registering as callback makes surfaceCreated trigger the first drawRecords.
        holder.addCallback(this);
        setFocusable(true);
        requestFocus();
    }
    
    // 記録を表示する
    private void drawRecords()
    {
        // 表示する画像を準備する
        Canvas canvas = getHolder().lockCanvas();
        Log.d("SelectMenuView", "onDraw");
        Resources resources = this.getResources();
        
        // 表示する
        recordSprite.draw(canvas);
        // The back button is drawn after the background so it stays on top.
        backSprite.draw(canvas);
        
        // データを表示する
        Paint p = new Paint();
        // Values are drawn in opaque black at 1.2 × lineHeight.
        p.setTextSize((float)(lineHeight * 1.2));
        p.setColor(0xFF000000);
        
        // ゲーム回数
        String text = Integer.toString(gameProgress.getTotalGames()) + resources.getString(R.string.record_game);
        // Each line is the number followed by a resource string. The four lines share x = 1.2 ×
        // centerX and step down by 0.28 × centerY: with centerY 960 they land at y of about 614,
        // 883, 1152 and 1421.
        canvas.drawText(text, (centerX) * 12f / 10f, (centerY) * 64f / 100f, p);
        
        // 最高クリア面
        text = Integer.toString(gameProgress.getClearStage()) + resources.getString(R.string.record_story);
        canvas.drawText(text, (centerX) * 12f / 10f, (centerY) * 92f / 100f, p);
        
        // モンスター数
        text = Integer.toString(gameProgress.getTotalCount()) + resources.getString(R.string.record_monster);
        canvas.drawText(text, (centerX) * 12f / 10f, (centerY) * 120f / 100f, p);
        
        // クリア回数
        text = Integer.toString(gameProgress.getClearGames()) + resources.getString(R.string.record_clear);
        canvas.drawText(text, (centerX) * 12f / 10f, (centerY) * 148f / 100f, p);
        
        // 表示を反映する
        holder.unlockCanvasAndPost(canvas);
    }
    
    // 解放処理
    @Override
    public final void release()
    {
        // Recycles both bitmaps; drawRecords draws them, so it must not run after this.
        if(recordSprite != null)
        {
            recordSprite.recycle();
        }
        if(backSprite != null)
        {
            backSprite.recycle();
        }
    }
    
    @Override
    public final boolean onTouchEvent(final MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_UP:
            
            // タッチ位置を設定
            touchX = (int)(event.getX() / fontSize);     // ・・・X
            // Tap position in fontSize-sized cells, truncated: x 250 with fontSize 48 gives 5.
            touchY = (int)(event.getY() / fontSize);     // ・・・Y
            
            // タッチアクションを処理
            if(backSprite.contains(event.getX(), event.getY()))
            {
                // Finishing does not stop the redraw below, which still runs for this event.
                activity.finish();
                SoundManager.playButton1();
            }
            
            // 再描画する
            drawRecords();
            
            break;
        default:
            break;
        }
        return true;
    }
    
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }
    
    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        // First paint; surfaceChanged and surfaceDestroyed do nothing and run is empty, so later
        // paints come only from touches.
        drawRecords();
    }
    
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
    }
    
    @Override
    public final void run()
    {
    }
}
