package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class CommentEntryHandler extends Handler {
	final BlogCommentList activity;

	CommentEntryHandler(BlogCommentList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {			
		// message.obj must be a MediaHolder; its url, image and state go straight to loadImage.
		MediaHolder data = (MediaHolder) message.obj;
		activity.loadImage(data.url, data.image, data.state);
	}

}
