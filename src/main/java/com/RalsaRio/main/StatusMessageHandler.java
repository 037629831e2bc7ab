/*
 * Handler tied to the looper of the thread that creates it. Messages with arg1 equal to 1 go to
 * PublicStatus.updateLogo, and all others are dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class StatusMessageHandler extends Handler
{
    final PublicStatus publicStatus;
    
    StatusMessageHandler(PublicStatus status)
    {
        super();
        publicStatus = status;
    }

    public void handleMessage(Message msg)
    {
        if(msg.arg1 == 1)
            publicStatus.updateLogo(msg);
    }
}
