package com.RalsaRio.util;

import android.content.Context;
import android.location.Location;

public class LocationFinder
{
	final Context context;
	final LocationCallback listener = new LocationResultHandler(this);
	Location lastLocation = null;
	final Object lock = new Object();

	/**
	 * Constructor which accepts a context field. The context field cannot be null.
	 * @param context Context
	 */
	public LocationFinder(Context context)
	{
		if (context == null)
			throw new IllegalArgumentException("context == null");
		this.context = context;
	}

	/**
	 * Blocks the current thread for up to wait milliseconds while a location request is executed.
	 * Returns the location delivered by the request, or the last stored location if none
	 * arrives in time.
	 * @param wait Number of milliseconds to block the calling thread
	 * @param timeout Number of milliseconds to wait to timeout requesting location
	 * @return Any found location or null
	 */
	public synchronized Location awaitLocation(int wait, int timeout)
	{
		try
		{
			// The thread is started while lock is held, so LocationResultHandler cannot notify
			// before wait() releases the lock and an early result is not missed.
			synchronized(lock)
			{
				Thread t = new LocationLooperThread(this, timeout);
				t.start();
				// A wait of 0 blocks until notified, with no time limit.
				lock.wait(wait);
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// Returns null if nothing arrived within wait ms. An interrupt also returns whatever value
		// is stored.
		return lastLocation;
	}
}
