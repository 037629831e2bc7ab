/*
 * Receives location updates for LocationHelper. Each new location is logged together with the
 * screen's on state and stored as the helper's lastLocation. Provider and status callbacks are
 * ignored.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.PowerManager;

import com.RalsaRio.util.AppLog;

class LocationUpdateListener implements LocationListener {
	final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    public void onLocationChanged(Location location) {
        AppLog.logVerbose("FFM","LocationHelper, onLocationChange");
        // isScreenOn is read only for the log line.
        PowerManager pmr = (PowerManager) helper.activity.getSystemService(Context.POWER_SERVICE);
        AppLog.logVerbose("FFM","LocationHelper, isScreenOn="+String.valueOf(pmr.isScreenOn()));      
        helper.setLastLocation(location);
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
	
}
