/*
 * Holder that groups an image URL with an ImageView, along with the ffmList it belongs to.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class ImageHolder2 {
	final ffmList list;
	String imageUrl;
	ImageView imageView;
	
	public ImageHolder2(ffmList list) {
		this.list = list;
	}
}
