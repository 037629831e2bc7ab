/*
 * Handler that passes messages whose arg1 is 1 to FBUserList.updateFriendImage and drops all
 * others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendListHandler3 extends Handler
{
	final FBUserList activity;
	FriendListHandler3(FBUserList a)
	{
		activity = a;
	}
	@Override
	public void handleMessage(Message msg)
	{
       if(msg.arg1==1)
       {
    	 activity.updateFriendImage(msg);
       }
	}
}
