/*
 * Picks media of kind 1: stores 1 in the shared static unusedCounter, then calls pickMedia only if
 * already submitted or checkCanPost allows it.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class MBlogNewType1Listener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	final ChatOptionsPopup menu;
	
	MBlogNewType1Listener(MBlogNew act, ChatOptionsPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View btn)
	{
		menu.dismiss();
		MBlogNew.unusedCounter = 1;
		// checkCanPost is skipped once submitted is true; the counter stays set even when picking
		// is refused.
		if (activity.submitted || activity.checkCanPost())
		{
			activity.pickMedia(MBlogNew.unusedCounter);
		}
	}
}
