/*
 * Menu item listener that starts the GallerySettings activity from the photo player and returns
 * true, so the click counts as handled.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.MenuItem;

import com.RalsaRio.util.GallerySettings;

class OpenSettingsMenuListener implements MenuItem.OnMenuItemClickListener {
	final PhotoPlayer player;
	OpenSettingsMenuListener(PhotoPlayer pp) {
		player = pp;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent mIntent = new Intent();
		mIntent.setClass(player, GallerySettings.class);
		player.startActivity(mIntent);
		return true;
	}
}
