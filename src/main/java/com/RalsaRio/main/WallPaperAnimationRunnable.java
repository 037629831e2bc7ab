/*
 * Starts the frame animation of the player's fetch wheel. The wheel's drawable must be an
 * AnimationDrawable, otherwise the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class WallPaperAnimationRunnable implements Runnable {
	final WallPaperPhotoPlayer player;
	
	WallPaperAnimationRunnable(WallPaperPhotoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		AnimationDrawable wheel;		
		wheel = (AnimationDrawable) player.fetchWheel.getDrawable();
		wheel.start();
	}
}
