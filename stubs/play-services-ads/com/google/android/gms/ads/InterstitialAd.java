package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial ad. No ad service is rebuilt: a load never completes, so
 * isLoaded() stays false and nothing is shown.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit id. */
	public void setAdUnitId(String unitId) {
	}

	/** Requests an ad; none arrives. */
	public void loadAd(AdRequest request) {
	}

	/** Whether an ad is loaded and can be shown. */
	public boolean isLoaded() {
		return false;
	}

	public void setAdListener(AdListener listener) {
	}

	/** Shows the loaded ad; there is none. */
	public void show() {
	}
}
