/*
 * Click listener that calls openLikers on the BlogCommentList it was built with.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class CommentButtonListener   implements OnClickListener {
	final BlogCommentList activity;

	CommentButtonListener(BlogCommentList activity) {
		this.activity = activity;
	}
    public void onClick(View v) {
    	activity.openLikers();
    }
};
