/*
 * Handler that forwards every message it receives to MatchContactList.handleLoadMessage, whatever
 * the message holds.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ContactListHandler extends Handler
{

    public void handleMessage(Message message)
    {
       owner.handleLoadMessage(message);
    }

    ContactListHandler(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
