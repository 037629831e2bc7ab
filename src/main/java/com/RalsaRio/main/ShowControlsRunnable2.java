package com.RalsaRio.main;

class ShowControlsRunnable2 implements Runnable {
	final BlogPhotoPlayer player;
	
	ShowControlsRunnable2(BlogPhotoPlayer blogPhotoPlayer) {
		this.player = blogPhotoPlayer;
	}
	
	/**
	 * Hides the controls again (animated); BlogPhotoPlayer posts it 7 s after its delete menu closes.
	 */
	@Override
	public void run() {
		player.hideControls(true);
	}			
}
