/*
 * Refreshes the list's title; ItemListTask posts it 50 ms after new items arrive.
 */
package com.RalsaRio.main;

class WallpaperListRefreshRunnable implements Runnable {
	WallpaperListRefreshRunnable(ItemListTask task) {
		this.task = task;
	}
	
	final ItemListTask task;
	
	public void run() {
		task.list.updateTitle();
	}
}
