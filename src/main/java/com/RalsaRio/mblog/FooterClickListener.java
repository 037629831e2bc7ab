/*
 * Lets a click on the live list's footer load the next page.
 */
package com.RalsaRio.mblog;

import android.view.View;

class FooterClickListener implements View.OnClickListener
{
	final MBlogLiveList liveList;
	
	FooterClickListener(MBlogLiveList list)
	{
		liveList = list;
	}
	
	public void onClick(View view)
	{
		liveList.loadNextPage();
	}
}
