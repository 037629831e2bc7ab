package com.RalsaRio.mblog;

import android.view.View;

class ActionDispatchListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ActionDispatchListener( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        if (list.listType == 3)
            list.showTypeMenu(paramView);
        else
            list.showFilterMenu(paramView);
    }
}
