package com.RalsaRio.util;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

public class LocationRequester
{
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	LocationCallback callback;
	LocationManager locationManager;
	Handler handler;
	
	/*
	 * The Handler using this callback is only created in initHandler(), which
	 * must be called after construction and before requesting a location.
	 */
	private final Handler.Callback handlerCallback = new LocationTimeoutHandler(this); 

	final LocationListener gpsListener = new ImageTapListener(this);
	final LocationListener networkListener = new ActivityResultHandler(this);

	Timer timer;

	/*
	 * This method must be called immediately after construction.
	 */
	public void initHandler()
	{
		// The Handler binds to the calling thread's looper, so Looper.prepare must already have
		// run on that thread.
		this.handler = new Handler(this.handlerCallback); 
	}

	/*
	 * Requests the user's location from the enabled providers, using the passed callback when
	 * the location is obtained, and schedules a timeout. Returns false if neither the GPS nor
	 * the network provider is enabled.
	 */
	public synchronized boolean requestLocation(Context context, LocationCallback callback, int timeout)
	{
		this.callback = callback;

		// The manager is looked up once and then reused.
		if (this.locationManager == null)
		{
			this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}

		// If the provider check throws, its flag stays false and that provider is skipped.
		try
		{
			this.gpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception e)
		{
		}
		try
		{
			this.networkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (Exception e)
		{
		}

		// With no provider, no listener is registered and no timeout is scheduled, so the callback
		// is never invoked for this request.
		if (!this.gpsEnabled && !this.networkEnabled)
		{
			return false;
		} else
		{
			// we can use location services somehow

			// use GPS stuff if available
			if (this.gpsEnabled)
			{
				// Build.VERSION.SDK is a string. requestSingleUpdate needs API level 9. Older
				// levels get continuous updates with 0 ms and 0 m thresholds, which
				// LocationTimeoutHandler removes.
				if (Integer.parseInt(Build.VERSION.SDK) >= 9)
				{
					this.locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this.gpsListener, Looper.myLooper());
				} else
				{
					this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0, this.gpsListener);
				}
			}

			// use NETWORK stuff if available
			if (this.networkEnabled)
			{
				if (Integer.parseInt(Build.VERSION.SDK) >= 9)
				{
					this.locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this.networkListener, Looper.myLooper());
				} else
				{
					this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0, this.networkListener);
				}
			}

			// A new Timer is created for every request.
			this.timer = new Timer();
			this.timer.schedule(new HandlerTickTask(this), timeout);
			return true;
		}
	}
}
