/*
 * Opens the top list screen without extras and without waiting for a result.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class OpenTopListListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenTopListListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(list, MBlogTopList.class);
        list.startActivity(intent);
    }
}
