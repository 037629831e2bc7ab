/*
 * Opens MBlogNew on top of the profile screen, which stays open underneath.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class UserNewPostClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserNewPostClickListener(MBlogUser lt) {
		user = lt;
	}

    public void onClick(View v) {
        Intent z = new Intent(user.context, MBlogNew.class);
        user.startActivity(z);
    }
}
