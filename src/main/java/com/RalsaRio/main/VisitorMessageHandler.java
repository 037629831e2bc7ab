/*
 * Handler that forwards every message, whatever its arg1, to MyVistorList.handleImageMessage.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class VisitorMessageHandler extends Handler
{

    public void handleMessage(Message message)
    {
       owner.handleImageMessage(message);
    }

    VisitorMessageHandler(MyVistorList myvistorlist)
    {
       super();
       owner = myvistorlist;
    }

    final MyVistorList owner;
}
