/*
 * Hands messages with arg1 equal to 1 to the live list's updateAvatar and ignores all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListUpdateHandler extends Handler
{
	final MBlogLiveList list;

	LiveListUpdateHandler(MBlogLiveList liveList)
    {
    	// The no-argument Handler constructor binds to the constructing thread's Looper, so this
    	// must be built on a thread that has one.
    	super();
    	list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1)
            list.updateAvatar(msg);
    }
}
