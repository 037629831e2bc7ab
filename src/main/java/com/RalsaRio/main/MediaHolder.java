/*
 * Holder pairing a media URL, its image view and an int state with the owning list.
 */
package com.RalsaRio.main;

class MediaHolder {
	final BlogCommentList list;
	int state;
	MediaHolder(BlogCommentList listRef) {
		list = listRef; 
	}
	String url;
	ClickableImage image;
}
