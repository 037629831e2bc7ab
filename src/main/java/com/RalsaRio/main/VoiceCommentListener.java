/*
 * Click listener that switches its BlogCommentList into voice input mode through setInputMode.
 */
package com.RalsaRio.main;

import android.view.View;

class VoiceCommentListener   implements View.OnClickListener {
	final BlogCommentList activity;
 
	VoiceCommentListener(BlogCommentList activity) {
		this.activity = activity;
	}
	
    @Override
	public void onClick(View view) {
    	activity.setInputMode("voice");
    }
}
