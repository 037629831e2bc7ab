package com.c.a;

import android.widget.ImageView;

import com.RalsaRio.main.ImageLoader;

/**
 * Stand-in for the obfuscated image-loading library's one call. The app holds a full image
 * loader of its own (com.RalsaRio.main.ImageLoader: download, byte cache, decode), so this hands
 * on to it rather than loading a second way.
 */
public final class p {

	private p() {
	}

	/** Loads the picture at url into the view in the background, scaled to the screen size at most. */
	public static void a(ImageView view, String url) {
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(view.getContext());
		ImageLoader.getInstance().loadImageIntoPending(view, url, null, 0, 0);
	}
}
