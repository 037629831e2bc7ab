/*
 * Asks the profile screen to open its user list in "follower" mode.
 */
package com.RalsaRio.mblog;

import android.view.View;

class UserFollowerClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserFollowerClickListener(MBlogUser lt) {
		user = lt;
	}

	public void onClick(View v) {
		user.openUserList( "follower" );
	}
}
