/*
 * When signed in, leaves the profile for the user's own feed (MBlogList type 0 with the settings
 * title and name). When signed out, it goes to the roll list with an empty bundle. The profile
 * screen finishes in both cases.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMApp;

class UserFeedClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserFeedClickListener(MBlogUser lt) {
		user = lt;
	}

	public void onClick(View v) {
		Intent z = null;
		Bundle b = new Bundle();
    	if (FFMApp.isLoggedIn()) {
    		
            z = new Intent(user.context, MBlogList.class);
    		b.putInt("type",	0);
            b.putString("user_id", user.userSettings.title);
            b.putString("name", user.userSettings.name);
    		
    	} else {
            z = new Intent(user.context, MBlogRollList.class);
    	}	
        z.putExtras(b);
        user.startActivity(z);
        user.finish();
	}
    
}
