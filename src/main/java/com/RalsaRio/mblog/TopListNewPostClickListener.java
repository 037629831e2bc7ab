/*
 * Opens MBlogNew and leaves the top list on the back stack, since this listener does not finish
 * it.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class TopListNewPostClickListener implements View.OnClickListener{
 
	final MBlogTopList topList ;
	TopListNewPostClickListener(MBlogTopList lt) {
		topList = lt;
	}
	
    public void onClick(View v) {
        Intent z = new Intent(topList.context, MBlogNew.class);
        topList.startActivity(z); 
    }
}
