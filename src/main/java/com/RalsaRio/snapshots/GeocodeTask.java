/*
 * Turns a location into a "locality, country" label off the UI thread and writes it onto the
 * activity's address button. doInBackground hands the first location to reverseGeocode, which asks
 * the Geocoder for at most one address. onPostExecute then passes the label to showAddress on the
 * UI thread.
 */
package com.RalsaRio.snapshots;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class GeocodeTask extends AsyncTask<Location, Void, String> {
	final SendActivity activity;
	/**
	 * Context given to the Geocoder; LocationClickListener passes the activity itself here.
	 */
	Context Mcontext;
	
	public GeocodeTask(SendActivity activity, Context context) {
		this.activity = activity;
		this.Mcontext = context;

	}
	
	protected String reverseGeocode(Location... locations)
    {
      // Fallback text, returned on an IO failure or when no address comes back.
      String address = "No address found";
      Geocoder geocoder = new Geocoder(this.Mcontext, Locale.getDefault());
      Location location = locations[0];
      List addresses = null;
      try
      {
        addresses = geocoder.getFromLocation(location.getLatitude(), 
          location.getLongitude(), 1);
      }
      catch (IOException e)
      {
    	AppLog.logError("LocationSampleActivity", 
          "IO Exception in getFromLocation()");
        e.printStackTrace();
        String result = address;
        return result;
      }
      catch (IllegalArgumentException e)
      {
    	  AppLog.logError("LocationSampleActivity", 
          "Illegal arguments " + Double.toString(location.getLatitude()) + 
          " , " + Double.toString(location.getLongitude()) + 
          " passed to address service");
        e.printStackTrace();
      }
      // Also reached after an IllegalArgumentException; addresses is then still null, so the
      // fallback text is returned.
      if ((addresses != null) && (addresses.size() > 0))
        {
          // Either part may be null, which String.format writes as "null", for example "null,
          // France".
          address = String.format("%s, %s", 
        	        new Object[] { ((Address)addresses.get(0)).getLocality(), 
        	          ((Address)addresses.get(0)).getCountryName() });
        }
      return address;
    }

    protected void showAddress(String address)
    {
      activity.addressButton.setText(address);
    }

	@Override
	protected String doInBackground(Location[] locations) {
		return this.reverseGeocode(new Location[] { locations[0] });
	}
	
	@Override
	protected void onPostExecute(String result) {
      this.showAddress(result);
	}
}
