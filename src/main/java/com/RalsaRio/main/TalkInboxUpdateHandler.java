/*
 * Passes messages with arg1 equal to 1 to the inbox's onThreadUpdated on the handler's thread; any
 * other message is dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class TalkInboxUpdateHandler extends Handler
{
    final TalkInboxback    inbox;
    TalkInboxUpdateHandler(TalkInboxback inbox)
    {
       this.inbox=inbox;
    }
    @Override
    public void handleMessage(Message msg)
    {
        //updating the thread
        if(msg.arg1==1)
        {
            inbox.onThreadUpdated(msg);
        }
        
    }

}
