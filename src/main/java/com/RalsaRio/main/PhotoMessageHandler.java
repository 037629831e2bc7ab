/*
 * Handler that passes messages whose arg1 is 1 to MatchContactList.applyPhotoMessage; messages
 * with any other arg1 are dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PhotoMessageHandler extends Handler
{

    public void handleMessage(Message message)
    {
       if(message.arg1 == 1)
          owner.applyPhotoMessage(message);
    }

    final MatchContactList owner;

    PhotoMessageHandler(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }
}
