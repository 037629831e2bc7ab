package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageActionListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ImageActionListener( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        String str = (String)((ClickableImage)paramView).getPayload();
        list.openUserProfile(paramView, str);
    }
}
