package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the banner ad view. No ad service is rebuilt: it stays empty and no ad loads.
 */
public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	/** Sets the ad unit id. */
	public void setAdUnitId(String unitId) {
	}

	/** Sets the banner size. */
	public void setAdSize(AdSize size) {
	}

	/** Requests an ad; none arrives. */
	public void loadAd(AdRequest request) {
	}
}
