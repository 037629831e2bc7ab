/*
 * Click listener that logs the click at debug level and then finishes its BlogCommentList
 * activity, closing that screen.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.RalsaRio.util.AppLog;

class CommentCloseListener implements OnClickListener {
	final BlogCommentList activity;

	CommentCloseListener(BlogCommentList activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		AppLog.logDebug("FFM", "clicked");
		activity.finish();
	}
};
