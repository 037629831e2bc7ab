package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's AdListener.
 * No ad service is rebuilt here: no ad ever loads, so no callback is made.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
