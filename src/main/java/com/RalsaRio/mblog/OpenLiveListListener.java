/*
 * Opens a new live list with type 0, passing the current user's id and nickname when a current
 * user exists.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenLiveListListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenLiveListListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(list.context, MBlogLiveList.class);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        // With no current user, only the type extra is sent.
        if (list.currentUser != null)
        {
            extras.putString("user_id", list.currentUser.userId);
            extras.putString("name", list.currentUser.nickname);
        }
        intent.putExtras(extras);
        list.startActivity(intent);
    }
}
