/*
 * Opens the URL held as the clicked view's String tag through the activity.
 */
package com.RalsaRio.mblog;

import android.view.View;

class MBlogNewStringTagListener implements View.OnClickListener
{
	final MBlogNew activity;

	MBlogNewStringTagListener(MBlogNew act)
	{
		activity = act;
	}

	@Override
	public void onClick(View view)
	{
		String tag = (String) view.getTag();
		activity.openUrl(tag);
	}

}
