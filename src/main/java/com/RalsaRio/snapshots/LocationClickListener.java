package com.RalsaRio.snapshots;

import android.location.Location;
import android.view.View;

import com.RalsaRio.util.LocationFinder;

/**
 * Resolves a location, then shows its reverse-geocoded address.
 */
class LocationClickListener implements View.OnClickListener {
	final SendActivity activity;
	
	LocationClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        LocationFinder finder = new LocationFinder(activity);
        // Falls back to pickBestLocation when awaitLocation yields null.
        activity.lastLocation = finder.awaitLocation(5000, 0);
        if(activity.lastLocation == null)
        	activity.lastLocation = activity.pickBestLocation();
        // The activity serves both as target and as Geocoder context.
        // With no fix at all, no lookup starts.
        if(activity.lastLocation != null)
        	new GeocodeTask(activity, activity).execute(activity.lastLocation);
	}
}
