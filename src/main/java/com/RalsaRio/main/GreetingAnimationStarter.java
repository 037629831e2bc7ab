package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Runnable that GreetingPopup posts 50 ms after it sets the loading wheel. It starts that frame
 * animation only while the image still has the CENTER_INSIDE scale type the wheel was set with.
 */
class GreetingAnimationStarter implements Runnable {
	final GreetingPopup popup;

	GreetingAnimationStarter(GreetingPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		if (popup.image.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
			AnimationDrawable logoAnim = (AnimationDrawable) popup.image
					.getDrawable();
			logoAnim.start();
		}
	}
}
