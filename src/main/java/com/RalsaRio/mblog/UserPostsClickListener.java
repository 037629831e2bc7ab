/*
 * Opens MBlogList in type 1 on the viewed user, sent as user_selected and uname_selected. user_id
 * and name carry the signed-in account's settings when they are present.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserPostsClickListener implements View.OnClickListener{

	final MBlogUser user ;
	UserPostsClickListener(MBlogUser lt) {
		user = lt;
	}
    public void onClick(View v) {
        Intent z = new Intent(user.context, MBlogList.class);
        Bundle b = new Bundle();
        b.putString("user_selected", user.uid);
        b.putString("uname_selected", user.userName);
        b.putInt("type", 1);
        if (user.userSettings != null) {
        	b.putString("user_id", user.userSettings.title);
            b.putString("name", user.userSettings.name);
        }
        z.putExtras(b);
        user.startActivity(z);
    }
}
