/*
 * A signed-out user gets "blockUser" recorded as the pending action before login opens. A
 * signed-in user sees the block menu for the tapped view.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.FFMApp;

class UserBlockUserClickListener implements View.OnClickListener{

	final MBlogUser user ;
	UserBlockUserClickListener(MBlogUser lt) {
		user = lt;
	}
	public void onClick(View v) {
        if (!FFMApp.isLoggedIn()) {
        	user.pendingAction = "blockUser";
        	user.openLogin();
        } else {
        	user.showBlockMenu(v);
        }
       
	}
}
