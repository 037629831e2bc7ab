package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListDetailHandler extends Handler
{
	final MBlogLiveList list;

	LiveListDetailHandler(MBlogLiveList paramMBlogLiveList)
    {
		this.list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        if (paramMessage.arg1 == 1)
            list.handleStatusMessage(paramMessage);
    }
}
