package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class OpenHomeListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenHomeListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(list, ffmList.class);
        localIntent.setFlags(67108864);
        list.startActivity(localIntent);
        list.finish();
    }
}
