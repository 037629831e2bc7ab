package com.RalsaRio.main;

class FfmListRefreshRunnable implements Runnable {
	FfmListRefreshRunnable(ffmList ffmList) {
		this.list = ffmList;
	}

	final ffmList list;

	/**
	 * Runs once the interstitial shown on Back is closed: asks whether to exit.
	 */
	public void run() {
		list.showExitMenu(list.mainLayout);
	}
}
