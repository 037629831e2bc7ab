/*
 * When the MediaPlayer reaches the end, stops playback in the activity; the method synchronizes on
 * this listener instance.
 */
package com.RalsaRio.main;

import android.media.MediaPlayer;

class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
	PlaybackCompleteListener(RingtoneMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void onCompletion(MediaPlayer player) {
		activity.stopPlayback();
	}

	final RingtoneMakerActivity activity;
}
