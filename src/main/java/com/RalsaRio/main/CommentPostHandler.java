/*
 * Handler that, on any message, shows the blog item's image in the activity's thumbnail view with
 * thumbClickListener attached; the message content is never read.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class CommentPostHandler extends Handler {

	final BlogCommentList activity;
	
	CommentPostHandler(BlogCommentList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		 activity.imageLoader.displayImageWithClick(activity.blogItem.imageUrl, 
				    activity.thumbImage, 
				    4, 
				    0, 
				    activity.blogItem, 
				    activity.thumbClickListener);
	}

}
