package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class OpenCommentsListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenCommentsListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        int i = list.listView.getPositionForView(paramView);
        Intent localIntent = new Intent(list, MBlogCommentList.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("mblog", ((JSONObject)list.statusJsonList.get(i)).toString());
        localIntent.putExtras(localBundle);
        list.startActivity(localIntent);
    }
}
