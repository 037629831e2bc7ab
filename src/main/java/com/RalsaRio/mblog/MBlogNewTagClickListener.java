/*
 * Passes the clicked view's Integer tag to removeRepost; a null tag throws on unboxing.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MBlogNewTagClickListener implements View.OnClickListener
{
	final MBlogNew activity;
	
	MBlogNewTagClickListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		int tag = (Integer)view.getTag();
		activity.removeRepost(tag);
	}
}
