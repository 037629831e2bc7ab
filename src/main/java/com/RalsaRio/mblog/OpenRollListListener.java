package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenRollListListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenRollListListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(list.context, MBlogRollList.class);
        Bundle localBundle = new Bundle();
        localBundle.putInt("type", 3);
        if (list.currentUser != null)
        {
            localBundle.putString("user_id", list.currentUser.userId);
            localBundle.putString("name", list.currentUser.nickname);
        }
        localIntent.putExtras(localBundle);
        list.startActivity(localIntent);
    }
}
