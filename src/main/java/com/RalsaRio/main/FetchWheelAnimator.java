/*
 * Runnable that finds the fetch wheel image in the picker's fetching layout and starts its frame
 * animation; the image's drawable must be an AnimationDrawable or the cast fails.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelAnimator implements Runnable {
	final TalkInboxPicker picker;
	
    FetchWheelAnimator(TalkInboxPicker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
    	ImageView fetchImg = (ImageView) picker.fetchingLayout.findViewById(R.id.fetchWheel);
    	
		AnimationDrawable frameAnimation = (AnimationDrawable) fetchImg.getDrawable();
		frameAnimation.start();
	}
}
