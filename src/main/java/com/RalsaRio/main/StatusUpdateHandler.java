/*
 * Handler that passes every message's arg1, as fetchResult, to PublicStatus.loadPage on the thread
 * whose looper it was created on.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class StatusUpdateHandler extends Handler
{
    final PublicStatus publicStatus;
    
    StatusUpdateHandler(PublicStatus status)
    {
        super();
        publicStatus = status;
    }

    public void handleMessage(Message msg)
    {
        int fetchResult = msg.arg1;
        publicStatus.loadPage(fetchResult);
    }
}
