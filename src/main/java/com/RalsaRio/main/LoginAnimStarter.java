/*
 * Runnable that starts the frame animation of LoginActivity's loading image, whose drawable must
 * be an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class LoginAnimStarter implements Runnable {
	final LoginActivity activity;

	LoginAnimStarter(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void run() {
		AnimationDrawable animationdrawable = (AnimationDrawable) activity.pageLoading.getDrawable();
		animationdrawable.start();
	}
}
