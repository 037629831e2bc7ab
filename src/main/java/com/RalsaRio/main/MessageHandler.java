/*
 * Calls Talk.processMessage on this handler's thread only for messages whose arg1 is 1; every
 * other message is dropped unread.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{
    final Talk talk;

    MessageHandler(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.arg1 == 1) {
            talk.processMessage(message);
        }
    }
}
