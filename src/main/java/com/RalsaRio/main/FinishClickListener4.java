/*
 * Closes the NotifLikeCommentList activity when the bound view is clicked, logging the click
 * first.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.util.AppLog;

class FinishClickListener4 implements View.OnClickListener {
	final NotifLikeCommentList list;

	FinishClickListener4(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void onClick(View view) {
		AppLog.logDebug("FFM", "clicked");
		this.list.finish();
	}
}
