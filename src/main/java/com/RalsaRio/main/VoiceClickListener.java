/*
 * On click, hides the comment layout and opens the player's comments in "voice" mode.
 */
package com.RalsaRio.main;

import android.view.View;

class VoiceClickListener implements View.OnClickListener {
	
	final BlogPhotoPlayer player;
	
	VoiceClickListener(BlogPhotoPlayer player) {
		this.player = player;
	}
	
	public void onClick(View v) {
		player.commentLayout.setVisibility(View.GONE);
		player.openComments("voice");
	}	
}
