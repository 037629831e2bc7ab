/*
 * A signed-out user is sent to login with "writeAt" recorded as the pending action. A signed-in
 * user starts a checkIsBanned download, whose reply either shows a warning or opens a new post.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.FFMApp;

class UserWriteAtClickListener implements View.OnClickListener{

	final MBlogUser user ;
	UserWriteAtClickListener(MBlogUser lt) {
		user = lt;
	}

	public void onClick(View v) {
        if (!FFMApp.isLoggedIn()) {
        	user.pendingAction = "writeAt";
        	user.openLogin();
        } else {
     		// Hidden again by UserDownloadTask.handleResponse once the check returns.
     		user.showProgress();
     		new UserDownloadTask(user).execute(new String[]{"checkIsBanned"});	
        }
	}
}
