/*
 * Main-thread handler that forwards messages with arg1 equal to 1 to GreetingList.showImage and
 * ignores all others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GreetingListRefreshHandler extends Handler
{
	final GreetingList list;

	GreetingListRefreshHandler(GreetingList l)
	{
		list = l;
	}

	public void handleMessage(Message msg)
	{
		if (msg.arg1 == 1)
		{
			list.showImage(msg);
		}
	}
}
