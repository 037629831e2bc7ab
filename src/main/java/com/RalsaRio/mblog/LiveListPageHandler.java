/*
 * Passes every message's arg1, with no filtering, to the live list's setNewStatusVisibility.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListPageHandler extends Handler
{
	final MBlogLiveList list;

	LiveListPageHandler( MBlogLiveList liveList)
    {
		 this.list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
        list.setNewStatusVisibility(msg.arg1);
    }
}
