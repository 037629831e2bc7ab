/*
 * Dialog button handler that calls the player's convertForApp, whichever dialog or button index
 * triggered it.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class GreetingPlayerDialogNegativeListener implements DialogInterface.OnClickListener
{
	final GreetingPlayer player;

	GreetingPlayerDialogNegativeListener(GreetingPlayer p)
	{
		player = p;
	}
	
    @Override
	public void onClick(DialogInterface dialog, int item) 
	{
		player.convertForApp();
	}
}
