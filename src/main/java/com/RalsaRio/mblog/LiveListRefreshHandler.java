/*
 * Hands messages with arg1 equal to 1 to the live list's updateMediaImage and ignores all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListRefreshHandler extends Handler
{
	final MBlogLiveList list;

	LiveListRefreshHandler(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1)
            list.updateMediaImage(msg);
    }
}
