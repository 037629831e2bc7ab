/*
 * Toggles audio playback on the given player each time its view is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {
	
	final AudioPlayer player;
	
	PlayerClickListener(AudioPlayer player) {
		this.player = player;
	}
	
	@Override
    public void onClick(View v) {
		player.togglePlayback();
	}
}
