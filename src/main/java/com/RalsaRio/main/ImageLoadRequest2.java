/*
 * Mutable holder tying an ImageView to a url and a target width and height for its ImageLoader.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class ImageLoadRequest2 {
	final ImageLoader owner;
	ImageView imageView;
	String url;
	int width;
	int height;

	public ImageLoadRequest2(ImageLoader owner) {
		this.owner = owner;
	}
}
