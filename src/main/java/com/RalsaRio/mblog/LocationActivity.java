/*
 * Activity that only declares public location and progress-bar fields and adds no behaviour of its
 * own.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.widget.ProgressBar;

public class LocationActivity extends Activity 
{
	// location features
	public LocationHelper locationData;
	public LocationHolder locationInfo;
	
	// progress bar
	public ProgressBar progressBar;
}
