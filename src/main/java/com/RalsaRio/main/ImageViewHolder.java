/*
 * Pairs an image view with the url it is meant to show.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class ImageViewHolder {
	ImageView imageView = null;
	String url = null;
}
