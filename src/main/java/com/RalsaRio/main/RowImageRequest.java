package com.RalsaRio.main;

/**
 * Avatar to load into a list row: the row position, the image view id in the
 * row, the image url and its size.
 */
class RowImageRequest {
	Integer position;
	int viewId;
	String url;
	Integer size;
}
