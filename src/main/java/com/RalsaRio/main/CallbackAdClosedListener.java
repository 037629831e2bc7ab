/*
 * Each time an interstitial is closed, runs the given callback first, then requests a new ad into
 * the app's shared interstitial for next time.
 */
package com.RalsaRio.main;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class CallbackAdClosedListener extends AdListener {
	final FFMApp app;
	final OnCompleteListener callback;

	CallbackAdClosedListener(FFMApp app, OnCompleteListener callback) {
		super();
		this.app = app;
		this.callback = callback;
	}

	@Override
	public void onAdClosed() {
		callback.onComplete();
		AdRequest adRequest = new AdRequest.Builder().build();
        app.interstitial.loadAd(adRequest);
	}
}
