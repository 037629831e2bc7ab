/*
 * Passes the clicked view to the activity's showFriendMenu.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MBlogNewViewClickListener implements View.OnClickListener
{
	final MBlogNew activity;
	
	MBlogNewViewClickListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
		activity.showFriendMenu(v);
	}
}
