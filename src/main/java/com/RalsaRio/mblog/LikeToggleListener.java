package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class LikeToggleListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	LikeToggleListener( MBlogLiveList paramMBlogLiveList)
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
                        int i = list.listView.getPositionForView(localView1);
                        String str1 = (String)list.displayedStatusIds.get(i);
                        JSONObject localJSONObject = (JSONObject)list.statusJsonList.get(i);
                        String str2 = localJSONObject.getString("uid");
                        String str3 = "like";
                        if (localJSONObject.getInt("lks") < 0)
                            str3 = "unlike";
                        list.sendFriendRequest(str2, str1, null, str3, i, localView1);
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
