package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class OpenItemMenuListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenItemMenuListener(MBlogLiveList paramMBlogLiveList)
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
                    View localView1 = (View)(paramView.getParent()).getParent();
                    if (localView1 != null)
                    {
                    	list.itemView = localView1;
                        int i = list.listView.getPositionForView(localView1);
                        String str = (String)list.displayedStatusIds.get(i);
                        JSONObject localJSONObject = (JSONObject)list.statusJsonList.get(i);
                        list.openComposeComment(localJSONObject, i);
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
