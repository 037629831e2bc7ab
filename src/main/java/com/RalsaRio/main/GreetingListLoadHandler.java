/*
 * Main-thread handler that passes messages with arg1 equal to 1 to GreetingList.loadThumbnail and
 * ignores all other messages.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GreetingListLoadHandler extends Handler
{
	final GreetingList list;

	GreetingListLoadHandler(GreetingList l)
	{
		list = l;
	}

	public void handleMessage(Message msg)
	{
		if (msg.arg1 == 1)
		{
			list.loadThumbnail(msg);
		}
	}
}
