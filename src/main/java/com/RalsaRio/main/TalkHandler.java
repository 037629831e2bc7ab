/*
 * Forwards each message whose arg1 is 1 to the talk activity's processMessage and drops any other
 * message.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class TalkHandler extends Handler
{
    final GCMTalkActivity activity;

    TalkHandler(GCMTalkActivity activity)
    {
       this.activity = activity;
    }
     
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1)
        {
            activity.processMessage(msg);
        }
    }
}
