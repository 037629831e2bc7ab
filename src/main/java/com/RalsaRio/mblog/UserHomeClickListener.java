/*
 * Returns to ffmList. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and removes the
 * activities above it, and the profile screen then finishes.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class UserHomeClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserHomeClickListener(MBlogUser lt) {
		user = lt;
	}  

    public void onClick(View v) {
        Intent i = new Intent(user.context, ffmList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        user.startActivity(i);        
        user.finish();
    }
}
