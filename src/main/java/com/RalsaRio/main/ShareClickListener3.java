/*
 * Share button handler: action "mainApp" opens the app invite dialog, "item" posts the typed text
 * with shareItem, any other action does nothing, and exceptions are swallowed.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareClickListener3 implements View.OnClickListener {
	final FacebookShareActivity activity;

	ShareClickListener3(FacebookShareActivity shareActivity) {
		activity = shareActivity;
	}

	public void onClick(View v) {
	
	try {
		String message = activity.postText.getText().toString();
		
		if (activity.action.equals("mainApp")) {
			activity.showAppInviteDialog();
		}
		else if (activity.action.equals("item")) {
			activity.postToFacebook(message, activity.shareItem);
		}
	}
	catch (Exception e) {
	}
}
}
