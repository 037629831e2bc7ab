/*
 * Stores the post text in activity.pendingText, which the share task reads, then starts the task;
 * any exception is dropped.
 */
package com.RalsaRio.main;

import android.view.View;

class TwitterShareSubmitListener implements View.OnClickListener {
	TwitterShareActivity activity;
	TwitterShareSubmitListener (TwitterShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick (View v) {
    	try {
    		activity.pendingText = activity.postText.getText().toString();
    		activity.startShareTask();
    	} catch ( Exception e ) {
    	}
	}
}
