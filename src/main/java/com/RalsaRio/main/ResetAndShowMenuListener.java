/*
 * Menu item listener that sets play mode 2, advances one picture and returns true, so the click is
 * consumed.
 */
package com.RalsaRio.main;

import android.view.MenuItem;

class ResetAndShowMenuListener implements MenuItem.OnMenuItemClickListener {
	final PhotoPlayer player;
	ResetAndShowMenuListener(PhotoPlayer pp) {
		player = pp;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		player.setPlayMode(2);
		player.shiftPicture(1);
		return true;
	}			
}
