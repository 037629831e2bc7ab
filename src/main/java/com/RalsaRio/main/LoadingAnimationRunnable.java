/*
 * Starts the list's refresh icon as a frame animation; a non-animated drawable or any other
 * failure is swallowed.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationRunnable implements Runnable {
	final FFMPMMList list;
	
	LoadingAnimationRunnable(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		try{
			AnimationDrawable animation = (AnimationDrawable) list.refreshIcon.getDrawable();
			animation.start();
		} catch (ClassCastException e) {
		} catch (Exception e) {}
	}
}
