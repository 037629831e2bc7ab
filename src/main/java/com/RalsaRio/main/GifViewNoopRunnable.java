/*
 * Runnable that keeps a GIF view reference; its run does nothing.
 */
package com.RalsaRio.main;

class GifViewNoopRunnable implements Runnable {
	final PersistentGIFView view;

	GifViewNoopRunnable(PersistentGIFView v) {
		view = v;
	}

	@Override
	public void run() {
	}
}
