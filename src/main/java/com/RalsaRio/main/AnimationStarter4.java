/*
 * Starts the frame animation of the flirt list's fetch wheel when run, so the start can be posted
 * to run later.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter4 implements Runnable {
	final FlirtList list;

	AnimationStarter4(FlirtList flirtList) {
		list = flirtList;
	}

	public void run() {
		AnimationDrawable	animation = (AnimationDrawable)list.fetchWheel.getDrawable();
		animation.start();
	}
}
