/*
 * Passes every message to the player's showPhoto, on the thread this handler belongs to.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler4 extends Handler
{	
	final FFMSnapMsgPlayer player;
	
	PlayerMessageHandler4(FFMSnapMsgPlayer player)
	{	
		this.player = player;
	}
	
	@Override
    public void handleMessage(Message msg) 
	{
		player.showPhoto(msg);
	}			   
}
