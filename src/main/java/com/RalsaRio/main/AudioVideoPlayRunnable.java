package com.RalsaRio.main;

class AudioVideoPlayRunnable implements Runnable {
	final long time;
	final RingtoneScanThread scanThread;

	AudioVideoPlayRunnable(RingtoneScanThread paramScanThread, long paramLong) {
		this.scanThread = paramScanThread;
		this.time = paramLong;
	}

	/**
	 * Passes the captured time and the parent's target to updatePlayback.
	 */
	public void run() {
		this.scanThread.parent.action.updatePlayback(this.time, this.scanThread.parent.target);
	}
}
