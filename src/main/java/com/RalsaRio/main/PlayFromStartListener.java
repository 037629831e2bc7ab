/*
 * A click starts playback from the selection start, startPos, rather than from the current player
 * position.
 */
package com.RalsaRio.main;

import android.view.View;

class PlayFromStartListener implements View.OnClickListener {
	PlayFromStartListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.playFrom(activity.startPos);
	}

	final RingtoneMakerActivity activity;
}
