/*
 * When run, calls the player's hideControls with false.
 */
package com.RalsaRio.main;

class HideAdRunnable implements Runnable { 
	final PhotoPlayer player;
	
	HideAdRunnable(PhotoPlayer p) {
		player = p;
	}
	
	@Override
	public void run() {
		player.hideControls(false);			
	}
}
