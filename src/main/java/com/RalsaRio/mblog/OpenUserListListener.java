/*
 * Leaves the user list for a blog list: logged-in users go to MBlogList with type 0 and the list's
 * title and name as user id and name, others to MBlogRollList with an empty bundle. The user list
 * activity is finished afterwards.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.RalsaRio.main.FFMApp;

class OpenUserListListener implements OnClickListener {
	final MBlogUserList userList;
	OpenUserListListener(MBlogUserList userList) {
		this.userList = userList;
	}
    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle b = new Bundle();
        if (FFMApp.isLoggedIn()) {
            intent = new Intent(userList.context, MBlogList.class);
            b.putInt("type", 0);
            b.putString("user_id", userList.title);
            b.putString("name", userList.name);

        } else
            intent = new Intent(userList.context, MBlogRollList.class);
        intent.putExtras(b);
        userList.startActivity(intent);
        userList.finish();
    }

}
