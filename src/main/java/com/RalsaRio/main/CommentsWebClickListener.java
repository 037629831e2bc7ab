/*
 * Opens the web comments page for the activity's user in an external viewer, building the address
 * from blogUrl and userId and firing ACTION_VIEW.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class CommentsWebClickListener implements OnClickListener {
	final BlogCommentList activity;
	
	CommentsWebClickListener(BlogCommentList activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		try {
			Uri saveUri = Uri.parse(activity.blogUrl+"iui/wcmts.php?uid="+activity.userId);
			Intent intent = new Intent(Intent.ACTION_VIEW, saveUri);
			activity.startActivity(intent);
	   	 } catch (Exception ex) {}
	}
};
