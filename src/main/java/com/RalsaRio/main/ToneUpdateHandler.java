/*
 * Handler bound to the looper of the thread that creates it. Messages with arg1 equal to 1 run
 * handleUpdate on the tone screen, and all others are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ToneUpdateHandler extends Handler
{
	final ManageTones t;
	
	ToneUpdateHandler(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.arg1 == 1)
		{
			t.handleUpdate();
		}
	}
}
