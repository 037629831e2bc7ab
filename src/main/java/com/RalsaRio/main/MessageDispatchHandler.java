/*
 * Takes an ImageItem from each message and asks NotifLikeCommentList to load that user's avatar
 * into the given view for that row.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {
	final NotifLikeCommentList list;

	MessageDispatchHandler(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void handleMessage(Message msg) {
		ImageItem imageItem = (ImageItem) msg.obj;
		this.list.loadAvatar(imageItem.uid, imageItem.image,
				imageItem.position);
	}
}
