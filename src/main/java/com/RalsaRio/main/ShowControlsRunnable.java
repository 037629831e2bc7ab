package com.RalsaRio.main;

/**
 * When posted, shows the next picture (one slideshow step).
 */
class ShowControlsRunnable implements Runnable { 
	final PhotoPlayer player;
	
	ShowControlsRunnable(PhotoPlayer p) {
		player = p;
	}
	
	@Override
	public void run() {
		player.shiftPicture(1);			
	}
}
