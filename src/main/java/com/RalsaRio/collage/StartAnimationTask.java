/*
 * Runnable that starts the reload button's frame animation. The button's drawable must be an
 * AnimationDrawable, or the cast fails.
 */
package com.RalsaRio.collage;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationTask implements Runnable {

	final GridActivity activity;
	
	StartAnimationTask(GridActivity inActivity){
		activity = inActivity;
	}
	
	@Override
	public void run() {
        AnimationDrawable animation = (AnimationDrawable) activity.reloadButton.getDrawable();
        animation.start();
		
	}
	
	
}
