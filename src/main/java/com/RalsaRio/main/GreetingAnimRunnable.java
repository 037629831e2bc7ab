/*
 * Starts the spinner that showItem puts in the preview image while the full image downloads. The
 * check on CENTER_INSIDE confirms the image still shows the wheel before its drawable is cast.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class GreetingAnimRunnable implements Runnable {
	GreetingAnimRunnable(ImageHolder imageHolder) {
		this.popup = imageHolder;
	}

	final ImageHolder popup;

	@Override
	public void run() {
		if (popup.image.getScaleType() == ImageView.ScaleType.CENTER_INSIDE)
		  ((AnimationDrawable)popup.image.getDrawable()).start();			
	}
}
