package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListEmptyHandler extends Handler
{
	final MBlogLiveList list;

	LiveListEmptyHandler(MBlogLiveList paramMBlogLiveList)
    {
		 this.list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
    }
}
