package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListResultHandler extends Handler
{
	final MBlogLiveList list;

	LiveListResultHandler(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        if (paramMessage.arg1 == 1)
            list.onStatusLoaded(paramMessage);
    }
}
