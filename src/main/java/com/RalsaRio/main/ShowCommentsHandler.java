/*
 * On any message, shows the blog item's image in the thumbnail view, with the blog item as payload
 * and the thumbnail click listener attached.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ShowCommentsHandler extends Handler {
	final NotifLikeCommentList list;

	ShowCommentsHandler(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void handleMessage(Message msg) {
		this.list.imageLoader.displayImageWithClick(this.list.blogItem.imageUrl,
				this.list.thumbImage, 4, 0, this.list.blogItem,
				this.list.thumbClickListener);
	}
}
