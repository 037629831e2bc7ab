/*
 * Handler on the creating thread's looper; it passes messages with arg1 == 1 to updateCommentImage
 * and ignores all others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class CommentHandler2 extends Handler {
	final BlogCommentList list;
	CommentHandler2(BlogCommentList listRef) {
		list = listRef; 
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			list.updateCommentImage(msg);
		}
	}
	
}
