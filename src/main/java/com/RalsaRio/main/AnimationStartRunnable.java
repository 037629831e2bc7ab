/*
 * Runnable that starts the frame animation shown by the player's fetch wheel image.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable implements Runnable {
	final FFMPhotoPlayer player;
	AnimationStartRunnable(FFMPhotoPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// start the animation
        AnimationDrawable frameAnimation =
            (AnimationDrawable) player.fetchWheel.getDrawable();
        // The wheel's drawable must be an AnimationDrawable, or the cast above throws
        // ClassCastException.
        frameAnimation.start();
	}
}
