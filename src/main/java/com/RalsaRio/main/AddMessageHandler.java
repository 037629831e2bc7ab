/*
 * Handler that passes messages whose arg1 equals 1 to MatchAdd.applyImageMessage and ignores all
 * others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class AddMessageHandler extends Handler
{

    public void handleMessage(Message message)
    {
       if(message.arg1 == 1)
          owner.applyImageMessage(message);
    }

    AddMessageHandler(MatchAdd matchadd)
    {
       super();
       owner = matchadd;
    }

    final MatchAdd owner;
}
