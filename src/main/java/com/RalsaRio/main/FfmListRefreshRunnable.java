package com.RalsaRio.main;

class FfmListRefreshRunnable implements Runnable {
	FfmListRefreshRunnable(ffmList ffmList) {
		this.list = ffmList;
	}

	final ffmList list;

	/**
	 * Rebuilds the list from its current listData.
	 */
	public void run() {
		list.refreshList(list.listData);
	}
}
