/*
 * While the player is ready, moves the end marker to the current play position plus
 * playbackOffset, converted to pixels, redraws, then stops playback.
 */
package com.RalsaRio.main;

import android.view.View;

class SetEndMarkerListener implements View.OnClickListener {
	SetEndMarkerListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.playerReady) {

			activity.endPos = activity.waveform
					.millisToPixels(activity.player.getCurrentPosition()
							+ activity.playbackOffset);
			activity.updateDisplay();
			activity.stopPlayback();
		}
	}

	final RingtoneMakerActivity activity;
}
