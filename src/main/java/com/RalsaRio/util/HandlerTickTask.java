/*
 * A timer task that, on each run, sends an empty message with what 0 to the owner's handler.
 */
package com.RalsaRio.util;

import java.util.TimerTask;

class HandlerTickTask extends TimerTask
{

	final LocationRequester owner;

	HandlerTickTask(LocationRequester owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.handler.sendEmptyMessage(0);
	}
	
}
