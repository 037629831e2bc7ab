/*
 * Passes messages whose arg1 is 1 to the activity's handlePostImage; any other message is dropped.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class MBlogNewHandler extends Handler
{
	final MBlogNew activity;
	
	MBlogNewHandler(MBlogNew act)
	{
		activity = act;
	}
	
	public void handleMessage(Message message)
	{
		if(message.arg1 == 1)
		{
			activity.handlePostImage(message);
		}
	}
}
