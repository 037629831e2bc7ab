/*
 * Runs when the request's timeout message is handled. It stops both provider listeners and reads
 * the last known GPS and network fixes for the providers that were enabled. It then passes the
 * newer fix, or null, to the requester's callback.
 */
package com.RalsaRio.util;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

class LocationTimeoutHandler implements Handler.Callback
{
	final LocationRequester owner;

	LocationTimeoutHandler(LocationRequester owner)
	{
		this.owner = owner;
	}

	private void resolveLocation()
	{
		// Updates are removed first so that a late fix cannot reach the listeners after the
		// timeout result has been sent.
		this.owner.locationManager.removeUpdates(this.owner.gpsListener);
		this.owner.locationManager.removeUpdates(this.owner.networkListener);

		Location gps = null;
		Location network = null;
		Location loc = null;

		if (this.owner.gpsEnabled)
		{
			gps = this.owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (this.owner.networkEnabled)
		{
			network = this.owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		// When both fixes exist, the one with the larger time wins, and equal times pick the
		// network fix.
		if (gps != null && network != null)
		{
			// figure out which is newer if both run
			if (gps.getTime() > network.getTime())
			{
				loc = gps;
			} else
			{
				loc = network;
			}
		}
		else if (gps != null)
		{
			loc = gps;
		}
		else if (network != null)
		{
			loc = network;
		}

		if (loc != null)
		{
			this.owner.callback.onLocationChanged(loc);
		}
		else
		{
			// no location available
			this.owner.callback.onLocationChanged(null);
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		this.resolveLocation();
		// Returning true marks the message as handled.
		return true;
	}
}
