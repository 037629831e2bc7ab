/*
 * Passes only messages whose arg1 is 1 to the owner's handleListMessage; all other messages are
 * dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ManageFriendListsHandler extends Handler 
{
	final ManageFriendLists owner;
	ManageFriendListsHandler(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	
	 @Override
     public void handleMessage(Message msg) 
	 {
		if(msg.arg1 == 1)
		{
			 owner.handleListMessage(msg);
		}		
     }
}
