package com.RalsaRio.util;

import android.os.Looper;

class LocationLooperThread extends Thread
{
	final LocationFinder owner;
	final int timeout;

	LocationLooperThread(LocationFinder owner, int timeout)
	{
		this.owner = owner;
		this.timeout = timeout;
	}

	@Override
	public void run()
	{
		// Must come first: initHandler's Handler and the update requests bind to this thread's
		// looper.
		Looper.prepare();
		LocationRequester llr = new LocationRequester();
		llr.initHandler();
		if (!llr.requestLocation(this.owner.context, this.owner.listener, this.timeout))
		{
			this.owner.listener.onLocationChanged(null);
		}
		// Blocks until the looper is quit; returns at once when no provider was on, as null was reported.
		Looper.loop();
	}
}
