/*
 * An abstract callback whose one method receives a Location to handle.
 */
package com.RalsaRio.util;

import android.location.Location;

public abstract class LocationCallback
{

	public LocationCallback()
	{}

	public abstract void onLocationChanged(final Location loc);

}
