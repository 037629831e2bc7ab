/*
 * Loads a fresh interstitial ad into the app's shared interstitial each time one is closed, so the
 * next one is ready.
 */
package com.RalsaRio.main;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdClosedListener extends AdListener {
	final FFMApp app;

	AdClosedListener(FFMApp app) {
		super();
		this.app = app;
	}

	@Override
	public void onAdClosed() {
		AdRequest adRequest = new AdRequest.Builder().build();
        app.interstitial.loadAd(adRequest);
	}
}
