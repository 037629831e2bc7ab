/*
 * Runnable that, when run, asks the player to make its ad area visible.
 */
package com.RalsaRio.main;

class AdShowRunnable implements Runnable {
	final FFMPhotoPlayer player;
	AdShowRunnable(FFMPhotoPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.updateAdVisibility(true);
	}
}
