package com.RalsaRio.main;

import android.content.Context;

/**
 * The image loader under the name the list screens use: ImageLoader's byte cache, downloads
 * and display helpers (the cache itself is shared, being static in ImageLoader).
 */
public class BitmapCache extends ImageLoader {
	private static BitmapCache instance = null;

	protected BitmapCache(Context context) {
		super(context);
	}

	/**
	 * Null until init has run.
	 */
	public static BitmapCache getInstance() {
		return instance;
	}

	/**
	 * Reads the screen size and density as ImageLoader.init does, and makes the instance.
	 */
	public static void init(Context context) {
		ImageLoader.init(context);
		instance = new BitmapCache(context);
	}
}
