package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class OpenTopListListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenTopListListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(list, MBlogTopList.class);
        list.startActivity(localIntent);
    }
}
