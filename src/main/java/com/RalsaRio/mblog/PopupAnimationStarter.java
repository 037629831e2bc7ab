/*
 * Starts the popup's loading spinner only while itemImage still has CENTER_INSIDE scale;
 * onImageLoaded switches it to FIT_CENTER, so an image arriving first skips the cast.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class PopupAnimationStarter implements Runnable {
	final BlogItemPopup popup;
    PopupAnimationStarter(BlogItemPopup popup) {
		this.popup = popup;
	}
	public void run() {
        if (popup.itemImage.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            AnimationDrawable wheelAnimation = (AnimationDrawable) popup.itemImage.getDrawable();
            wheelAnimation.start();
        }
    }
}
