/*
 * Runs on the player's UI thread for each tick posted by the countdown task. It shows the current
 * mark on the open box button and finishes the player when the mark reaches zero.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class CountdownTextHandler extends Handler
{	
	final FFMSnapMsgPlayer player;
	
	CountdownTextHandler(FFMSnapMsgPlayer player)
	{	
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		if(player.openBoxButton != null)
    	{
			// For example, a mark that goes 2, 1, 0 shows "2", then "1", then "0", and the 0 tick
			// also finishes the player.
			if(player.mark.intValue() >= 0)
				player.openBoxButton.setText(String.valueOf(player.mark));

		    if(player.mark.intValue() <= 0)
		    	player.finishWithResult();
    	}//end if
	}			   
} //end class
