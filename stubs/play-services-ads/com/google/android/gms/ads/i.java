package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial ad, under the short name the app's code uses. No ad service is
 * rebuilt: a load never completes, so a() (is loaded) stays false and nothing is shown.
 */
public class i {

	public i(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
	}

	/** Requests an ad; none arrives. */
	public void a(d request) {
	}

	public void loadAd(AdRequest request) {
		a((d) request);
	}

	/** Whether an ad is loaded and can be shown. */
	public boolean a() {
		return false;
	}

	public void a(a_2 listener) {
	}

	/** Shows the loaded ad; there is none. */
	public void b() {
	}
}
