package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListRefreshHandler extends Handler
{
	final MBlogLiveList list;

	LiveListRefreshHandler(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        if (paramMessage.arg1 == 1)
            list.updateMediaImage(paramMessage);
    }
}
