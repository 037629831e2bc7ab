/*
 * Runnable that reloads the list, passing true to reload.
 */
package com.RalsaRio.main;

class ListRefreshRunnable implements Runnable {
	final FFMPMMList list;
	ListRefreshRunnable(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.reload(true);
	}
}
