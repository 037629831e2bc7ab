package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class OpenDetailListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenDetailListener( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        try
        {
            JSONObject localJSONObject = (JSONObject)paramView.getTag();
            list.itemView = paramView;
            int i = list.listView.getPositionForView(paramView);
            AppLog.logVerbose("MBlog", "detail_listener,pos=" + i);
            Intent localIntent = new Intent(list, MBlogDetail.class);
            Bundle localBundle = new Bundle();
            localBundle.putString("mblog", localJSONObject.toString());
            localBundle.putInt("pos", i);
            localIntent.putExtras(localBundle);
            list.startActivityForResult(localIntent, 1);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
