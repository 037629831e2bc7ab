package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class LiveListPageHandler extends Handler
{
	final MBlogLiveList list;

	LiveListPageHandler( MBlogLiveList paramMBlogLiveList)
    {
		 this.list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        list.setNewStatusVisibility(paramMessage.arg1);
    }
}
