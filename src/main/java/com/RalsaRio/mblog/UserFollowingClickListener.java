/*
 * Asks the profile screen to open its user list in "following" mode.
 */
package com.RalsaRio.mblog;

import android.view.View;

class UserFollowingClickListener implements View.OnClickListener{

	final MBlogUser user ;
	UserFollowingClickListener(MBlogUser lt) {
		user = lt;
	}

	public void onClick(View v) {
		user.openUserList(	"following" );
	}
}
