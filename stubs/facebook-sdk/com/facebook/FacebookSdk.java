package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start-up class. It only keeps the application context; no
 * service is contacted.
 */
public final class FacebookSdk {
	private static Context applicationContext;

	/** Initialises the SDK with the application context. */
	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
