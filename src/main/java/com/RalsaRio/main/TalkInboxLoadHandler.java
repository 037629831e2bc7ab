/*
 * Forwards handler messages whose arg1 is 1 to the inbox's onThreadsLoaded; messages with any
 * other arg1 are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class TalkInboxLoadHandler extends Handler
{
    final TalkInboxback    inbox;
    TalkInboxLoadHandler(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public void handleMessage(Message msg)
    {
        if(msg.arg1==1)
        {
            inbox.onThreadsLoaded(msg);
        }
        
    }
    

}
