/*
 * Forwards the clicked view to the activity's openChatRoom.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MBlogNewPickListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	MBlogNewPickListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		activity.openChatRoom(view);
	}
}
