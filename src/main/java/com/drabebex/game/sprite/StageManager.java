/*
 * Owns the boards that StageLoader builds for the stage and passes drawing, pause, resume, stop
 * and release to each of them in list order. getBoardAt and checkLost pick boards by whether they
 * contain a point, and enableSprite finds one by level id. drawClear draws a blocking clear
 * animation straight onto a SurfaceHolder. updateMonsters, getClearX and getClearY consider only
 * enabled boards, and the last two return the first enabled board's offset.
 */
package com.drabebex.game.sprite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.catalog.SoundManager;
import com.drabebex.game.catalog.StageLoader;
import com.drabebex.game.model.GameState;
import com.drabebex.game.model.Size;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 ステージの管理を行う
 */
public final class StageManager {

	/** ステージリスト. */
	private List boards;

	/**
     コンストラクタ.<br>
     ステージ毎の生成
     */
	public StageManager(Context context, Resources res, final GameState gameState, BitmapCache bitmapCache,
			float scale, float textSize, float centerX, float centerY) {

		gameState.getStage();

		// The list is raw, and every method casts its elements to BoardController. The loader must
		// therefore return only BoardController objects.
		boards = new StageLoader().loadStage(context, res, gameState, bitmapCache, scale, textSize,
                centerX, centerY);
	}

	/**
     1フレーム分の背景,ステージ,スコアを描画する
     */
	private static void drawFrame(Canvas g, Matrix animeMatrix, Resources res, Matrix matrix,
			GameState gameState, GameHud scoreView, BoardController board) {
		// concat adds the board translation to the canvas's current transform. setMatrix then
		// replaces the whole transform, so the HUD is drawn in its own coordinates on top of the
		// board.
		g.concat(animeMatrix);
		g.drawColor(Color.BLACK);
		board.drawBoard(g, gameState, true);
		g.setMatrix(matrix);
		scoreView.draw(res, g);
	}

	/**
     指定座標を含むステージの取得
     @param x x座標
     @param y y座標
     @return 該当するステージ(なければnull)
     */
	public final BoardController getBoardAt(int x, int y) {
		// The first board in list order that contains the point wins. Callers must handle null
		// when none contains it.
		Iterator iterator = boards.iterator();
		BoardController sprite;
		while(iterator.hasNext()) {
			sprite = (BoardController)iterator.next();
			if(sprite.contains(x, y)) {
				return sprite;
			}
		}
		return null;
	}

	/**
     全スプライトの破棄
     */
	public final void releaseAll() {
		// Each board is released but stays in the list, so later calls still reach it.
		Iterator iterator = boards.iterator();
		BoardController sprite;
		while(iterator.hasNext()) {
			sprite = (BoardController)iterator.next();
			sprite.release();
		}
	}
	
	/**
     全ステージの描画を行う
     @param g Canvas
     @param gameState ゲーム情報
     */	
	public final void drawAll(Canvas g, final GameState gameState, boolean isLoops) {
		// isLoops is passed through unchanged. drawFrame always passes true instead.
		Iterator<BoardController> iterator = boards.iterator();
		BoardController sprite;
        while(iterator.hasNext()) {
            sprite = iterator.next();
            sprite.drawBoard(g, gameState, isLoops);
        }
	}

	/**
     クリア時の演出描画を行う
     @param holder SurfaceHolder
     @param matrix スコア描画用のマトリクス
     @param mapScale マップの倍率
     @param gameState ゲーム情報
     @param chara Bitmapキャッシュ
     @param scoreView スコア描画
     @param res リソース
     */		
	public final void drawClear(
			SurfaceHolder holder,
			Matrix matrix,
			float mapScale,
			GameState gameState,
			BitmapCache chara,
			GameHud scoreView,
			Resources res
    	) throws InterruptedException {
		// This blocks the calling thread with sleeps and posts each frame directly. An animating
		// board with 4 revealed positions takes at least 1000 + 4*150 + 1000 + 1000 = 3600 ms, and
		// up to 6600 ms when the cage and shield steps both fire. An interrupt ends the whole
		// sequence, and so does a surface that is gone (the app was left): the rest is not drawn.
		Log.d("StageManager", "drawClear ====>");
        Iterator iterator = boards.iterator();
        while(iterator.hasNext()) {
            BoardController board = (BoardController)iterator.next();
            if(board.isEnabled()) {
            	// The translation moves drawing left and up by the board offset times mapScale. An
            	// offset of (100, 40) at scale 2 gives (-200, -80).
            	Matrix animeMatrix = new Matrix();
            	animeMatrix.reset();
            	animeMatrix.postTranslate(
        			board.getOffsetX() * mapScale * -1f,
        			board.getOffsetY() * mapScale * -1f
            		);
                Canvas g = holder.lockCanvas();
                if (g == null) return;
                drawFrame(g, animeMatrix, res, matrix, gameState, scoreView, board);
            	holder.unlockCanvasAndPost(g);                  
                // Holds the plain first frame for one second before the markers start.
                Thread.sleep(1000);
                ArrayList rotateList = board.getRevealedPositions();
                // With no revealed positions, or an incomplete board, the board only gets the first frame.
                // The monster, cage and shield steps are skipped.
                if (rotateList.size()==0){
                    continue;
                }
                if(!board.isComplete()) {
                	continue;
                }
                // There is one slot per revealed position. rotateIndex counts how many are already
                // drawn, so slots at and after it are not read yet.
                int lastX[] = new int[rotateList.size()]; 
                int lastY[] = new int[rotateList.size()]; 
                int rotateIndex = 0;
                // 位置を順に描画する演出
                Iterator iterator2 = rotateList.iterator();
                while(iterator2.hasNext()) {
                    Size position = (Size)iterator2.next();
                    g = holder.lockCanvas();
                    if (g == null) return;
                	animeMatrix.reset();
                	animeMatrix.postTranslate(
                			board.getOffsetX() * mapScale * -1f,
                			board.getOffsetY() * mapScale * -1f
                		);
                    drawFrame(g, animeMatrix, res, matrix, gameState, scoreView, board);
                    // Every frame starts from a fresh drawFrame, so earlier markers are redrawn
                    // from the saved coordinates. On the third position, rotateIndex is 2 and
                    // positions 0 and 1 are repainted before the new one.
                    for(int index=0; index < rotateIndex; index++) {
                        // drawFrame has already set the canvas matrix to matrix. The board
                        // translation therefore does not apply to these bitmaps, and their places
                        // are the stored map values times mapScale.
                        g.drawBitmap(
                        	chara.getKurayamiAkaBitmap(),
                            lastX[index] * mapScale,
                            lastY[index] * mapScale,
                            null
                		);
                        g.drawBitmap(
                        	chara.getWanaCloseSmallByType(gameState.getWanaLevel()),
                            lastX[index] * mapScale,
                            lastY[index] * mapScale,
                            null
                		);                        
                    }
                    // Size is used as a point here: getWidth is x and getHeight is y.
                    g.drawBitmap(
                    	chara.getKurayamiAkaBitmap(),
                        position.getWidth() * mapScale,
                        position.getHeight() * mapScale,
                        null
            		);
                    g.drawBitmap(
                    	chara.getWanaCloseSmallByType(gameState.getWanaLevel()),
                        position.getWidth() * mapScale,
                        position.getHeight() * mapScale,
                        null
            		);                    
                    // One close sound plays per position. Four positions give four sounds 150 ms
                    // apart.
                    SoundManager.playWanaClose();
                    holder.unlockCanvasAndPost(g);         
                    //保存しておく
                    lastX[rotateIndex] = position.getWidth(); 
                    lastY[rotateIndex] = position.getHeight();
                    rotateIndex++;
					
                    Thread.sleep(150);
                }
                
                Thread.sleep(1000);  
                g = holder.lockCanvas();
                if (g == null) return;
                drawFrame(g, animeMatrix, res, matrix, gameState, scoreView, board);
            	// Cells are drawn after drawFrame, so they go over the HUD with the canvas matrix
            	// still set to matrix.
            	board.drawCells(g, gameState);
            	holder.unlockCanvasAndPost(g);
            	SoundManager.playMonster(9);
            	Thread.sleep(1000); 
            	
            	g = holder.lockCanvas();
            	if (g == null) return;
                drawFrame(g, animeMatrix, res, matrix, gameState, scoreView, board);
                // The extra sound and pause happen only when drawRevealedMonsters reports a break. The same
                // holds for the shield step below.
                boolean isBreaked = board.drawRevealedMonsters(g, gameState);
                holder.unlockCanvasAndPost(g);
            	if(isBreaked) {                            	
                    SoundManager.playOriClose();
                    Thread.sleep(1000);  
            	}
                
            	g = holder.lockCanvas();
            	if (g == null) return;
                drawFrame(g, animeMatrix, res, matrix, gameState, scoreView, board);
                // This frame starts again from drawFrame, so the monsters from the previous step
                // are not kept.
                isBreaked = board.drawFlaggedMonsters(g, gameState);
                holder.unlockCanvasAndPost(g);
        		if(isBreaked) {     
        			SoundManager.playShieldBreak();
	                Thread.sleep(2000);  
				}                
            }       
        }
		Log.d("StageManager", "drawClear ====<");
	}

	/**
     モンスター更新
     @param gameState ゲーム情報
     */		
	public final void updateMonsters(GameState gameState) {
		// The filter matches drawClear, so only animating boards that are complete are updated.
		Log.d("StageManager", "Monster ====>");
        Iterator iterator = boards.iterator();
        while(iterator.hasNext()) {
            BoardController b = (BoardController)iterator.next();
            if(!b.isEnabled()) {
            	continue;
            }
            if(!b.isComplete()) {
            	continue;
            }
            b.processMonsters(gameState);
        }
	}
	
	/**
    スプライト停止
	 */		
	public final void stopAll() {
		Iterator iterator = boards.iterator();
		BoardController sprite;
		while(iterator.hasNext()) {
            sprite = (BoardController)iterator.next();
            sprite.stop();
		}
	}
	
	/**
    スプライトで地雷を踏んだかどうかの確認
    @param x x座標
    @param y y座標
    @return 踏んだ場合true
	 */		
	public final boolean checkLost(int x, int y) {
		// When several boards contain the point, the last one checked decides the result. A lost
		// board has its lost flag cleared straight after the check.
		boolean ret = false;
		Iterator iterator = boards.iterator();
    	BoardController sprite;
        while(iterator.hasNext()) {
            sprite = (BoardController)iterator.next();
            if(!sprite.contains(x, y)) {
	            continue;
            }
            ret = sprite.isLost();
            if(ret) {
                sprite.clearLost();
            }         
        }
        return ret;
	}
	
	/**
    スプライト開始
	 */	
	public final void startAll() {
		// Calls resume on each board, the counterpart of pauseAll.
		Iterator iterator = boards.iterator();
    	BoardController sprite;
		while(iterator.hasNext()) {
			sprite = (BoardController)iterator.next();
            sprite.resume();
		}
	}
	
	/**
    スプライト有効化
	 */	
	public final void enableSprite(int motoLevelId, int openLevelId) {
		Log.d("StageManager", "setEnable ====> motoSweeperId=" + motoLevelId + " openMineSweeperId=" + openLevelId);
		// sprite is reset to null after each mismatch. It stays non-null only if some board has
		// openLevelId, and the first such board is used.
		BoardController sprite = null;
    	Iterator iterator = boards.iterator();
        while(iterator.hasNext()) {
        	sprite = (BoardController)iterator.next();
            if(sprite.getLevelId()== openLevelId) {
                break;
            }            
            sprite = null;
        }
        if(sprite!= null) {
        	Log.d("StageManager", "setEnable!");
            // Generation is enabled before the item with motoLevelId is applied to that board.
            sprite.enableGeneration();
            sprite.useItem(motoLevelId);
        }
        Log.d("StageManager", "setEnable ====<");
	}

	/**
    スプライトポーズ
	 */	
	public final void pauseAll() {
		Iterator iterator = boards.iterator();
        while(iterator.hasNext()) {
        	BoardController sprite = (BoardController)iterator.next();
        	sprite.pause();
        }
	}
	
	/**
    クリアアニメーション時のx座標位置取得
	 */	
	public final float getClearX() {
    	Iterator iterator = boards.iterator();
    	while(iterator.hasNext()) {
        	BoardController b = (BoardController)iterator.next();
        	if(!b.isEnabled()) {
        		continue;
        	}
        	
        	// The first enabled board in list order decides the value. Later enabled boards are
        	// ignored.
        	return b.getOffsetX();
        } 
    	// With no enabled board this returns 0, the same value as a board at offset 0. getClearY
    	// below behaves the same way.
    	return 0;
	}
	
	/**
    クリアアニメーション時のy座標位置取得
	 */	
	public final float getClearY() {
    	Iterator iterator = boards.iterator();
    	while(iterator.hasNext()) {
        	BoardController b = (BoardController)iterator.next();
        	if(!b.isEnabled()) {
        		continue;
        	}
        	
        	return b.getOffsetY();
        } 
    	return 0;
	}
}
