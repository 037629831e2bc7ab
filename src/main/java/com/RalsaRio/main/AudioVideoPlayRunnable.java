package com.RalsaRio.main;

class AudioVideoPlayRunnable implements Runnable {
	final long time;
	final RingtoneScanThread scanThread;

	AudioVideoPlayRunnable(RingtoneScanThread scanThread, long time) {
		this.scanThread = scanThread;
		this.time = time;
	}

	/**
	 * Shows the after-download dialog with the captured duration and the tone title.
	 */
	public void run() {
		this.scanThread.owner.action.showDownloadResultDialog(this.time, this.scanThread.owner.title);
	}
}
