/*
 * Asks the profile screen to open its user list in "friend" mode.
 */
package com.RalsaRio.mblog;

import android.view.View;

class UserFriendClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserFriendClickListener(MBlogUser lt) {
		user = lt;
	}

	public void onClick(View v) {
		user.openUserList(	"friend");
	}
}
