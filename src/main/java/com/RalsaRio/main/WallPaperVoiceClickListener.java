/*
 * Hides the player's comment panel and opens the comments in voice mode.
 */
package com.RalsaRio.main;

import android.view.View;

class WallPaperVoiceClickListener implements View.OnClickListener {
	final WallPaperPhotoPlayer player;
	
	WallPaperVoiceClickListener(WallPaperPhotoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onClick(View v) {
		player.commentLayout.setVisibility(View.GONE);
		player.openComments("voice");
	}
}
