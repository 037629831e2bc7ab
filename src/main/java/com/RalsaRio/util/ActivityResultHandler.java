package com.RalsaRio.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Network listener of a LocationRequester: the first fix ends the request and goes to its callback.
 */
class ActivityResultHandler implements LocationListener
{
	final LocationRequester owner;

	ActivityResultHandler(LocationRequester owner)
	{
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if (owner.timer != null) owner.timer.cancel();
		owner.locationManager.removeUpdates(this);
		owner.locationManager.removeUpdates(owner.gpsListener);
		owner.callback.onLocationChanged(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
