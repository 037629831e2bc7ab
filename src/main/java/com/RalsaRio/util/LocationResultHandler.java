/*
 * Stores the delivered location, or null, in the finder's lastLocation and wakes the thread
 * waiting on the finder's lock.
 */
package com.RalsaRio.util;

import android.location.Location;
import android.os.Looper;

class LocationResultHandler extends LocationCallback
{
	final LocationFinder owner;

	LocationResultHandler(LocationFinder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location loc)
	{
		synchronized(owner.lock)
		{
			owner.lastLocation = loc;
			owner.lock.notifyAll();
			// Quits the looper of the thread that delivered the result, which ends that thread's
			// loop.
			Looper.myLooper().quit();
		}
	}
}
