package com.drabebex.game.sprite;

import android.graphics.Canvas;
import android.util.Log;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.model.FrameTicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Tracks coin tickers. It starts each one the first time it is drawn while paused, observes every
 * ticker it starts, and notifies its own observers once every started ticker has stopped.
 */
public final class CoinManager extends Observable implements Observer {

	/** running. */
	private boolean running = false;
	
	/** executor. */
	private ScheduledExecutorService executor = null;
	
	/** resource. */
	private BitmapCache resources;
	
	/** coins. */
	private List coins;
	
	/** active coin count. */
	private int activeCount;
	
	/** scale. */
	private float scale;
	
	/** originX. */
	private int originX;
	
	/** originY. */
	private int originY;
	
	/** init. */
	public static void init() {
	}
	
	/**
	 * Coin Manager.
	 * @param resources Resource
	 * @param originX x
	 * @param originY y
	 */
	public CoinManager(final BitmapCache resources, final int originX, final int originY) {
		super();
		this.activeCount = 0;
		this.coins = new ArrayList();
		this.resources = resources;
		this.originX = originX;
		this.originY = originY;
	}

	/** makes setChanged reachable for the notifier task in this package. */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/** stop all thread. */
	public final synchronized void stopAll() {
		Log.d("CoinMnagaer", "all thread stop");
		// Only tickers that were started are stopped: a stopped ticker's cell is cleared, so a coin
		// still hidden would be lost. The notifier executor is then shut down so no more periodic
		// notifications run.
		for (Iterator iter = coins.iterator(); iter.hasNext();) {
			FrameTicker ticker = (FrameTicker) iter.next();
			if (ticker.isRunning()) {
				ticker.stop();
			}
		}
		if (this.executor != null) {
			this.executor.shutdown();
			// Cleared so the null check in update skips shutting down this executor a second time.
			this.executor = null;
		}
	}
	/**
	 * scale.
	 * @param scale scale
	 */
	public final void setScale(final float scale) {
		this.scale = scale;
	}
	
	/** 
	 * remove coin at XY position.
	 * @param x xpoint
	 * @param y ypoint
	 */
	public final void removeCoinAt(final float x, final float y) {
		for (Iterator iter = coins.iterator(); iter.hasNext();) {
			FrameTicker ticker = ((FrameTicker) iter.next());
			// Uses exact float equality, so x and y must be the same values the ticker reports.
			// Only the first match is stopped.
			if (x == ticker.getX() && y == ticker.getY()) {
				ticker.stop();
				break;
			}
		}
	}
	
	/**
	 * draw coins.
	 * @param canvas canvas
	 */
	public final void drawCoins(final Canvas canvas) {		
		for (Iterator iter = coins.iterator(); iter.hasNext();) {
			FrameTicker ticker = ((FrameTicker) iter.next());
			// Only paused tickers are drawn. A paused ticker that has neither started nor stopped
			// is counted, observed and started here once; after that it takes the isRunning branch
			// and is only drawn.
			if (ticker.isPaused()) {
				if (!ticker.isRunning() && !ticker.isStopped()) {
					// Rises here and falls in update when a ticker reports stopped; reaching zero
					// is what tells observers all coins are done. Both hold this object's lock.
					synchronized (this) { activeCount++; }
					ticker.drawFrame(canvas, resources, scale, originX, originY);
					ticker.addObserver(this);
					ticker.start();
				} else if (ticker.isRunning()) {
					ticker.drawFrame(canvas, resources, scale, originX, originY);
				}			
			}
		}
	}
	
	/**
	 * touches.
	 * @param board board
	 */
	public final void handleTouches(final Board board) {	
		for (Iterator iter = coins.iterator(); iter.hasNext();) {
			FrameTicker ticker = ((FrameTicker) iter.next());
			// Coordinates are truncated to int for the board. Pausing a ticker on a revealed cell is what
			// makes drawCoins pick it up.
			if (board.isRevealed((int) ticker.getX(), (int) ticker.getY())) {
				ticker.pause();
			}
			
			// A stopped ticker's cell is cleared again on every call, not just once.
			if (ticker.isStopped()) {
				board.clearCell((int) ticker.getX(), (int) ticker.getY());
			}
		}
	}

	/**
	 * @param tickers coins
	 */
	public final void addCoins(final ArrayList tickers) {
		// Appends rather than replaces. The list must hold only FrameTicker instances, or the
		// casts in the loops fail.
		this.coins.addAll(tickers);		
	}
	
	/**
	 * notify change.
	 * @param instance instance
	 * @param data data
	 */
	@Override
	public final synchronized void update(final Observable instance, final Object data) {
		// The cast assumes only FrameTickers are observed. The first report starts a single-thread
		// executor that notifies observers every 200 ms, beginning 200 ms later. The method's lock
		// keeps concurrent reports from starting two executors, and the count and the executor from
		// racing with drawCoins and stopAll.
		FrameTicker ticker = (FrameTicker) instance;
		if (running != true) {
			Log.d("CoinMnagaer", "start thread-->");
			executor = Executors.newSingleThreadScheduledExecutor();
			ChangeNotifier notifier = new ChangeNotifier(this);
			executor.scheduleAtFixedRate(notifier, 200, 200, TimeUnit.MILLISECONDS);
			running = true;
		}

		if (ticker.isStopped()) {
			activeCount--;
		}
		// At zero, observers get one immediate notification and the periodic task is shut down.
		// Clearing running lets a later report start a new executor.
		if (activeCount <= 0) {
			setChanged();
			notifyObservers();
			if (executor != null) {
				Log.i("CoinMnagaer", "stop thread-->");
				executor.shutdown();
			}
			running = false;
		}
		
		// Below zero means more stops were reported than starts were counted; this is only logged.
		if (activeCount < 0) {
			Log.i("CoinMnagaer", "stopCnt=" + activeCount);
		}
	}
}
