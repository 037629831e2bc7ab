/*
 * Holds the data of one full-image load: the target image view, its cache key, the preview popup
 * waiting for it, and a file type.
 */
package com.RalsaRio.main;

public class ImageLoadMessage{
	public ImageLoadMessage(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}
	final WallpaperList list;
	ClickableImage imageView;
	String cacheKey;
	ImageHolder holder;
	String fileType;
}
