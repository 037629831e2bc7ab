/*
 * Hands messages with arg1 equal to 1 to the live list's onStatusLoaded and ignores all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListResultHandler extends Handler
{
	final MBlogLiveList list;

	LiveListResultHandler(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1)
            list.onStatusLoaded(msg);
    }
}
