/*
 * Reloads the live list's statuses on click.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RefreshClickListener3
    implements View.OnClickListener
{
	final MBlogLiveList list;

	RefreshClickListener3( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view){
    	list.reloadStatuses();
    }
}
