package com.RalsaRio.mblog;

import android.view.View;

class RefreshClickListener3
    implements View.OnClickListener
{
	final MBlogLiveList list;

	RefreshClickListener3( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView){
    	list.reloadStatuses();
    }
}
