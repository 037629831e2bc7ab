/*
 * Handler whose handleMessage is empty, so every message posted to it is dropped.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListEmptyHandler extends Handler
{
	final MBlogLiveList list;

	LiveListEmptyHandler(MBlogLiveList liveList)
    {
		 this.list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
    }
}
