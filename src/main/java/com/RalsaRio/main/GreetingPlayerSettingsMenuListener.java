/*
 * Menu item handler that starts the GallerySettings activity with an explicit intent from the
 * player and reports the click as handled.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.MenuItem;

import com.RalsaRio.util.GallerySettings;

class GreetingPlayerSettingsMenuListener implements MenuItem.OnMenuItemClickListener
{
	final GreetingPlayer player;

	GreetingPlayerSettingsMenuListener(GreetingPlayer p)
	{
		player = p;
	}
	
    @Override
	public boolean onMenuItemClick(MenuItem item)
	{
        Intent intent=new Intent();
        intent.setClass(player, GallerySettings.class);
        player.startActivity(intent);
		return true;
	}
}
