/*
 * Finishes the TwitterShareActivity when the view is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class TwitterShareCloseListener implements View.OnClickListener {
	TwitterShareActivity activity;
	TwitterShareCloseListener(TwitterShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
