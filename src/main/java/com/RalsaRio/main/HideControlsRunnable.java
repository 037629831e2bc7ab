package com.RalsaRio.main;

/**
 * Posted to hide the player's controls again a while after the user last used them.
 */
class HideControlsRunnable implements Runnable {
	final FFMPhotoPlayer player;

	HideControlsRunnable(FFMPhotoPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.hideControls(true);
	}
}
