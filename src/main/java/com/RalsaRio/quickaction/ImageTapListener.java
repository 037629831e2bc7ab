package com.RalsaRio.quickaction;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts a row's frame animation once the row has been laid out.
 */
class ImageTapListener implements Runnable {

	final PokeOptionsAdapter adapter;
	final AnimationDrawable animation;

	ImageTapListener(PokeOptionsAdapter adapter, AnimationDrawable animation) {
		this.adapter = adapter;
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.start();
	}
}
