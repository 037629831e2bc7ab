/*
 * Handler that passes messages whose arg1 is 1 to the list's updateAttachImage; any other arg1 is
 * dropped.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ListMessageHandler extends Handler  {
    final MBlogList list;

    ListMessageHandler(MBlogList list) {
        super();
        this.list = list;
    }
	public void handleMessage(Message msg)  
	{   
		if(msg.arg1 == 1)   
		{   
			list.updateAttachImage(msg);
		}     
	}  
	
}
