/*
 * While the player is ready, moves the start marker to the play position plus playbackOffset in
 * pixels and redraws; unlike SetEndMarkerListener, it does not stop playback.
 */
package com.RalsaRio.main;

import android.view.View;

class SetStartMarkerListener implements View.OnClickListener {
	SetStartMarkerListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.playerReady) {
			activity.startPos = activity.waveform.millisToPixels(activity.player
					.getCurrentPosition() + activity.playbackOffset);
			activity.updateDisplay();
		}
	}

	final RingtoneMakerActivity activity;
}
