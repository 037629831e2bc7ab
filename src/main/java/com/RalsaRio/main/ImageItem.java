/*
 * Carries a user id, its avatar view and row position to MessageDispatchHandler.
 */
package com.RalsaRio.main;

class ImageItem {
	ClickableImage image;

	int position;

	String uid;
}
