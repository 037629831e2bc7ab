/*
 * Carries the cache key and grid position of one thumbnail request for the owning list.
 */
package com.RalsaRio.main;

class ThumbnailMessage {
	ThumbnailMessage(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}
	final WallpaperList list;
	String cacheKey;
	Integer position;
}
