package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenLiveListListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenLiveListListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(list.context, MBlogLiveList.class);
        Bundle localBundle = new Bundle();
        localBundle.putInt("type", 0);
        if (list.currentUser != null)
        {
            localBundle.putString("user_id", list.currentUser.userId);
            localBundle.putString("name", list.currentUser.nickname);
        }
        localIntent.putExtras(localBundle);
        list.startActivity(localIntent);
    }
}
