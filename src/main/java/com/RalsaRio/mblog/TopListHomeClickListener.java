/*
 * Returns to ffmList. FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance and drops the
 * activities above it, and the top list then finishes itself.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class TopListHomeClickListener implements View.OnClickListener{
	final MBlogTopList topList ;
	TopListHomeClickListener(MBlogTopList lt) {
		topList = lt;
	}

    public void onClick(View v) {
        Intent i = new Intent(topList.context, ffmList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        topList.startActivity(i);
        topList.finish();
    }	
}
