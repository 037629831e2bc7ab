package com.RalsaRio.main;

class ShowControlsRunnable2 implements Runnable {
	final BlogPhotoPlayer player;
	
	ShowControlsRunnable2(BlogPhotoPlayer blogPhotoPlayer) {
		this.player = blogPhotoPlayer;
	}
	
	/**
	 * Runnable form of showControls(), so the call can be posted to a handler.
	 */
	@Override
	public void run() {
		player.showControls();
	}			
}
