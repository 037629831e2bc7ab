package com.RalsaRio.main;

import android.view.MenuItem;

class ResetAndShowMenuListener implements MenuItem.OnMenuItemClickListener {
	final PhotoPlayer player;
	ResetAndShowMenuListener(PhotoPlayer pp) {
		player = pp;
	}
	/**
	 * Returning true marks the menu click as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		player.cancelSlideShowRunnable(2);
		player.showControls(1);
		return true;
	}			
}
