/*
 * Starts the image view's drawable as a frame animation when run. If the drawable is another type
 * or anything else fails, the exception is swallowed and nothing happens.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class ImageViewAnimationRunnable implements Runnable {
	final FFMPMMList list;
	final ImageView imageView;
	
	ImageViewAnimationRunnable(FFMPMMList list, ImageView imageView) {
		this.list = list;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		try{
			AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
			animation.start();
		} catch (ClassCastException e) {
		} catch (Exception e) {
		}
	}
}
