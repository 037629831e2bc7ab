/*
 * While the player is ready, jumps back 5000 ms but never before minPos: at 3200 ms with minPos 0
 * the seek goes to 0. Otherwise it focuses the start marker and calls showSoftInput on it.
 */
package com.RalsaRio.main;

import android.view.View;

class SeekBackListener implements View.OnClickListener {
	SeekBackListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.playerReady) {
			int newPos = activity.player.getCurrentPosition() - 5000;
			if (newPos < activity.minPos)
				newPos = activity.minPos;
			activity.player.seekTo(newPos);
		} else {
			activity.startMarker.requestFocus();
			activity.showSoftInput(activity.startMarker);
		}
	}

	final RingtoneMakerActivity activity;
}
