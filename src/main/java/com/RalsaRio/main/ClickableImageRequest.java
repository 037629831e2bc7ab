package com.RalsaRio.main;

/**
 * Image to show in a talk message row once downloaded: row position, view id, url, cache key,
 * placeholder and the side of the bubble.
 */
class ClickableImageRequest {
	Integer position;
	int viewId;
	String url;
	String cacheKey;
	Integer defaultImage;
	Boolean isRight;
}
