package com.google.android.gms.ads;

/** Stand-in for the ad request builder, under the short name the app's code uses. */
public class f {

	/** Builds an empty request. */
	public d a() {
		return new AdRequest();
	}
}
