package com.RalsaRio.main;

/**
 * When posted, shows the player controls with mode 1.
 */
class ShowControlsRunnable implements Runnable { 
	final PhotoPlayer player;
	
	ShowControlsRunnable(PhotoPlayer p) {
		player = p;
	}
	
	@Override
	public void run() {
		player.showControls(1);			
	}
}
