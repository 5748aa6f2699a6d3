package com.drabebex.game.sprite;

/**
 * Periodic task scheduled by CoinManager.update; each run must set changed first or
 * notifyObservers reaches nobody.
 */
final class ChangeNotifier implements Runnable {
	
	/** manager. */
	final CoinManager manager;
	
	/**
	 * notify change.
	 * @param manager manager
	 */
	ChangeNotifier(final CoinManager manager) {
		this.manager = manager;
	}

	/** notify observers. */
	@Override
	public final void run() {
		manager.setChanged();
		manager.notifyObservers();
	}
}
