/*
 * Click handler that finishes its MBlogNew activity, closing that screen.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MBlogNewCloseListener implements View.OnClickListener
{
	final MBlogNew activity;
	
	MBlogNewCloseListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		activity.finish();
	}
}
