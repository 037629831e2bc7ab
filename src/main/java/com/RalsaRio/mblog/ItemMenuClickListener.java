package com.RalsaRio.mblog;

import android.view.View;

class ItemMenuClickListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ItemMenuClickListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        new MBlogItemPopup(paramView).showPopup();
    }
}
