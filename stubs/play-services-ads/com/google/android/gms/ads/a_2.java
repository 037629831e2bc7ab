package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's listener base, under the short name the app's code uses.
 * No ad service is rebuilt here: no ad ever loads, so no callback is made.
 */
public abstract class a_2 {

	public void onAdClosed() {
	}
}
