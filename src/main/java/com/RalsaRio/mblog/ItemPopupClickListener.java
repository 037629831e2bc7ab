package com.RalsaRio.mblog;

import android.view.View;

class ItemPopupClickListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ItemPopupClickListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        new BlogItemPopup(paramView).showPopup();
    }
}
