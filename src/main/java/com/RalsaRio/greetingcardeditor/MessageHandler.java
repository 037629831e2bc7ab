/*
 * Runs on the thread whose Looper it was created with; only messages with arg1 equal to 1 reach
 * the activity's thumbnail handling, and others are ignored.
 */
package com.RalsaRio.greetingcardeditor;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler 
{
	final GreetingCradEditMainActivity activity;
	
	MessageHandler(GreetingCradEditMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{	
		if (msg.arg1 == 1)
		{
			activity.handleThumbnail(msg);
		}
	}	
};
