package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class OpenNewPostListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenNewPostListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(list, MBlogNew.class);
        list.startActivityForResult(localIntent, 0);
    }
}
