/*
 * A click calls togglePlayback on the activity; the listener keeps only that reference.
 */
package com.RalsaRio.main;

import android.view.View;

class TogglePlaybackListener implements View.OnClickListener {
	TogglePlaybackListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.togglePlayback();
	}

	final RingtoneMakerActivity activity;
}
