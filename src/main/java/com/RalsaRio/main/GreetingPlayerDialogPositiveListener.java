/*
 * Dialog button handler that calls the player's openBlogAlbum, whichever dialog or button index
 * triggered it.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class GreetingPlayerDialogPositiveListener implements DialogInterface.OnClickListener
{
	final GreetingPlayer player;

	GreetingPlayerDialogPositiveListener(GreetingPlayer p)
	{
		player = p;
	}
	
    @Override
	public void onClick(DialogInterface dialog, int item) 
	{
    	player.openBlogAlbum();
	}
}
