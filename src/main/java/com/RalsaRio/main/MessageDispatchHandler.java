package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {
	final NotifLikeCommentList list;

	MessageDispatchHandler(NotifLikeCommentList paramNotifLikeCommentList) {
		this.list = paramNotifLikeCommentList;
	}

	/**
	 * msg.obj must be an ImageItem; its uid, target view and row position go to loadAvatar.
	 */
	public void handleMessage(Message paramMessage) {
		ImageItem localImageItem = (ImageItem) paramMessage.obj;
		this.list.loadAvatar(localImageItem.uid, localImageItem.image,
				localImageItem.position);
	}
}
