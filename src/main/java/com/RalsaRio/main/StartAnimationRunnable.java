/*
 * Starts the frame animation on the player's fetchWheel image; its drawable must be an
 * AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
	final BlogPhotoPlayer player;
	
	StartAnimationRunnable(BlogPhotoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		AnimationDrawable animation = (AnimationDrawable) player.fetchWheel.getDrawable();
		animation.start();				
	}
}
