/*
 * Click handler that opens the preset message picker on its MBlogNew activity.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MBlogNewButtonListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	MBlogNewButtonListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
		activity.openPresetMessages();
	}
}
