/*
 * When signed in, switches from the top list to the user's own posts (MBlogList, type 0, with the
 * profile id and nickname). When signed out, it goes to the roll list with an empty bundle. The
 * top list finishes in both cases.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMApp;

class TopListPostsClickListener implements View.OnClickListener{
	final MBlogTopList topList ;
	TopListPostsClickListener(MBlogTopList lt) {
		topList = lt;
	}
	
	public void onClick(View v) {
		Intent z = null;
		Bundle b = new Bundle();
    	if (FFMApp.isLoggedIn()) {
    		
            z = new Intent(topList.context, MBlogList.class);
    		b.putInt("type",	0);
            b.putString("user_id", topList.userProfile.userId);
            b.putString("name", topList.userProfile.nickname);
    		
    	} else {
            z = new Intent(topList.context, MBlogRollList.class);
    	}	
        z.putExtras(b);
        topList.startActivity(z);
        topList.finish();
	}
    

}
