package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class RepostClickListener3
    implements View.OnClickListener
{
	final MBlogLiveList list;

	RepostClickListener3( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        try
        {
            if ((list.userId != null) && (list.userId.length() > 0))
            {
                if (paramView != null)
                {
                    View localView1 =(View) (paramView.getParent()).getParent();
                    if (localView1 != null)
                    {
                    	list.itemView = localView1;
                        int i = list.listView.getPositionForView(localView1);
                        JSONObject localJSONObject = (JSONObject)list.statusJsonList.get(i);
                        Intent localIntent = new Intent(list, MBlogNew.class);
                        Bundle localBundle = new Bundle();
                        localBundle.putString("action", "repost");
                        localBundle.putString("mblog", localJSONObject.toString());
                        localBundle.putInt("pos", i);
                        localIntent.putExtras(localBundle);
                        list.startActivityForResult(localIntent, 0);
                    }
                }
            }
            else
            {
            	Toast.makeText(list.context, "You are not signed in.", 0).show();
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
