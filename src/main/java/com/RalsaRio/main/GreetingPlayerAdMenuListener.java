/*
 * Menu item handler that sets the player's ad counter to 2, returns the player to GREETING_NORMAL
 * mode and consumes the click.
 */
package com.RalsaRio.main;

import android.view.MenuItem;

class GreetingPlayerAdMenuListener implements MenuItem.OnMenuItemClickListener
{
	final GreetingPlayer player;

	GreetingPlayerAdMenuListener(GreetingPlayer p)
	{
		player = p;
	}
	
    @Override
	public boolean onMenuItemClick(MenuItem item)
	{
    	player.setAdCounter(2);		
    	player.setMode(GreetingPlayer.GREETING_NORMAL);
		return true;
	}
}
