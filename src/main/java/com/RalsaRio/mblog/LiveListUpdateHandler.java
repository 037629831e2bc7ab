package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListUpdateHandler extends Handler
{
	final MBlogLiveList list;

	LiveListUpdateHandler(MBlogLiveList paramMBlogLiveList)
    {
    	super();
    	list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        if (paramMessage.arg1 == 1)
            list.updateAvatar(paramMessage);
    }
}
