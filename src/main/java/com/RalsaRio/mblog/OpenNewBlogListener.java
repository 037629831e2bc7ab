/*
 * Opens the new-post screen MBlogNew and finishes the user list activity, so back navigation skips
 * the list.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenNewBlogListener implements OnClickListener {
	final MBlogUserList userList;
	OpenNewBlogListener(MBlogUserList userList) {
		this.userList = userList;
	}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(userList.context, MBlogNew.class);
        userList.startActivity(intent);
        userList.finish();
    }
}
