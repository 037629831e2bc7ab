/*
 * Reloads the whole profile through loadProfile on each tap.
 */
package com.RalsaRio.mblog;

import android.view.View;

class UserRefreshClickListener implements View.OnClickListener{
	 
	final MBlogUser user ;
	UserRefreshClickListener(MBlogUser lt) {
		user = lt;
	}

    public void onClick(View v) {
    	user.loadProfile();
    }
}
