/*
 * Tracks the device location for a LocationActivity and turns it into address text. The
 * constructor registers LocationUpdateListener with the best provider, and each update is stored
 * in lastLocation. resolveLocation and createFix read that value, or fall back to the provider's
 * last known fix and stop updates in that case. getAddressLine and fetchAddresses reverse-geocode
 * lastLocation into up to five entries, so they need a location first.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import com.RalsaRio.util.AppLog;

final class LocationHelper {
    /**
     * Created during field initialization, before the constructor body runs, so the constructor
     * can register it.
     */
    LocationListener listener = new LocationUpdateListener(this);
    private LocationListener currentListener;
    private LocationManager locationManager;
    private LocationHolder fix;
    private String provider;
    LocationActivity activity;
    private int timeoutSeconds;
    private String cacheFile;
    private boolean locating;
    private static final String[] statusLabels = {
        "Out of Service", "Temporarily Unavailable", "Available"
    };

    Location lastLocation;
    
    LocationHelper(LocationActivity activity) {
        this.activity = activity;
        
        locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);

        // currentListener shows whether updates are registered; stopUpdates sets it to null.
        currentListener = listener;
        timeoutSeconds = 60;
        cacheFile = activity.getFilesDir().getAbsolutePath() + "/draft/" + "location.dat";
        
        Criteria criteria = new Criteria();
        // An empty Criteria with enabledOnly set to false may pick a provider that is currently
        // disabled.
        provider = locationManager.getBestProvider(criteria, false);
        // Zero minimum time and zero minimum distance ask for every update the provider gives.
        locationManager.requestLocationUpdates(provider,0L, 0.0f, listener);
    }
    
    void setLastLocation(Location location){
    	this.lastLocation = location;
    }
    private LocationListener getListener() {
        if (currentListener == null)
            currentListener = listener;
        return currentListener;
    }

    /**
     * A stored lastLocation is returned as it is, and updates keep running. Otherwise the
     * provider's last known location is taken, updates are stopped, and lastLocation is returned,
     * which may still be null. After stopUpdates the manager is null, so a later call with no
     * stored location returns null.
     */
    Location resolveLocation() {
    	Location l = null;
        locating = true;
        if (this.lastLocation != null) {
			l = this.lastLocation;
	     } else {
	    	l = locationManager == null ? null : locationManager.getLastKnownLocation(provider);
	    	locating = false;
	    	
	    	if (l != null) {
	    		this.lastLocation = l;
	    	}
            stopUpdates();
            l = this.lastLocation;
	     }
        return l;
    }
    
	String[] addresses; 
	final int maxAddresses = 5;

 	/**
 	 * i must be 0 to 4, and slots beyond the geocoder's results are null. The first call fills the
 	 * cache, and later calls reuse it without geocoding again.
 	 */
 	public String getAddressLine(int i) {
 		String result = null;
 		if (addresses != null) {
			result = addresses[i];
		} else {
			addresses = fetchAddresses();
			result = addresses == null ? null : addresses[i];
		}
		return result;
 	}
 	 	 
 	public String[] fetchAddresses() {
 		// A fresh array replaces any cached one, so this method never returns null.
 		addresses = new String[maxAddresses];
 		try {
 			Geocoder gcd = new Geocoder(activity, Locale.ENGLISH);
 			// Needs lastLocation. If it is null, the NullPointerException is caught and all five
 			// slots stay null.
 			List<Address> addrs = gcd.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 5);
 			
 			if (addrs != null) {
 				for (int i = 0; i < Math.min(maxAddresses, addrs.size()); i++) {
 					Address addr = addrs.get(i);
 					StringBuilder lno = new StringBuilder();
 					// Each line is followed by a newline, so an address with lines A and B gives
 					// "A\nB\n".
 					for (int j = 0; j <= addr.getMaxAddressLineIndex(); j++) {
 						lno.append(addr.getAddressLine(j)).append('\n');
 					}
 					addresses[i] = lno.toString();
 				}
 			}

 		} catch (Exception e) {
 			AppLog.logVerbose("getAllAddresses", e.toString());
 		}
 		return addresses;
 	}
 	 	
 	/**
 	 * Runs only once: clearing both fields makes later calls do nothing.
 	 */
 	void stopUpdates() {
        if (currentListener != null && locationManager != null) {
            locationManager.removeUpdates(getListener());
            currentListener = null;
            locationManager = null;
            AppLog.logVerbose("FFM","finish LocationHelper.closeAll()");
        }
    }


    /**
     * Throws IllegalStateException with an empty message when hasFix is false for the new holder.
     */
    LocationHolder createFix() {
        Location l = this.resolveLocation();
        fix = new LocationHolder(l);
        if (!this.hasFix()) {
            throw new IllegalStateException("");
        } else {
            return fix;
        }
    }

    boolean hasFix() {
        return fix != null && fix.isValid();
    }

}
