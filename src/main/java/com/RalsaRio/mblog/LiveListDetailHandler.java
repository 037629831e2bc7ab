/*
 * Hands messages with arg1 equal to 1 to the live list's handleStatusMessage and ignores all
 * others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListDetailHandler extends Handler
{
	final MBlogLiveList list;

	LiveListDetailHandler(MBlogLiveList liveList)
    {
		this.list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1)
            list.handleStatusMessage(msg);
    }
}
