/*
 * Opens MBlogUserList for the viewed user, passing "uid" and "unm" with no type key. The profile
 * stays on the back stack.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserListClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserListClickListener(MBlogUser lt) {
		user = lt;
	}


    public void onClick(View v) {
        Intent z = new Intent(user, MBlogUserList . class);
        Bundle b = new Bundle();
        b.putString("uid", user.uid);
        b.putString("unm", user.userName);
        z.putExtras(b);
        user.startActivity(z);

    }
}
