package com.RalsaRio.mblog;

import android.view.View;

class NoopClickListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	NoopClickListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
    }
}
