/*
 * While the player is ready, jumps ahead 5000 ms capped at maxPos: at 58000 ms with maxPos 60000
 * the seek goes to 60000. Otherwise it focuses the end marker and calls showSoftInput on it.
 */
package com.RalsaRio.main;

import android.view.View;

class SeekForwardListener implements View.OnClickListener {
	SeekForwardListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.playerReady) {
			int newPos = 5000 + activity.player.getCurrentPosition();
			if (newPos > activity.maxPos)
				newPos = activity.maxPos;
			activity.player.seekTo(newPos);
		} else {
			activity.endMarker.requestFocus();
			activity.showSoftInput(activity.endMarker);
		}
	}

	final RingtoneMakerActivity activity;
}
