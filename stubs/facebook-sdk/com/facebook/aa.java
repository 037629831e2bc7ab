package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start-up class, under the short name the app's code uses. It
 * only keeps the application context; no service is contacted.
 */
public final class aa {
	private static Context applicationContext;

	/** Initialises the SDK with the application context. */
	public static void a(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
