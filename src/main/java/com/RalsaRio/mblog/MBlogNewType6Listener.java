/*
 * Picks media of kind 6: stores 6 in the static unusedCounter and calls pickMedia when submitted
 * or checkCanPost permits.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class MBlogNewType6Listener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	final ChatOptionsPopup menu;
	
	MBlogNewType6Listener(MBlogNew act, ChatOptionsPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View btn)
	{
		menu.dismiss();
		
		MBlogNew.unusedCounter = 6;
		// checkCanPost runs only while not submitted; a refusal still leaves the counter at 6.
		if (activity.submitted || activity.checkCanPost())
		{
			activity.pickMedia(MBlogNew.unusedCounter);
		}
	}
}
