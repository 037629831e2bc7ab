/*
 * Handler bound to a Talk whose handleMessage does nothing, so any message sent to it is consumed
 * and dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class EmptyHandler extends Handler
{
    final Talk talk;

    EmptyHandler(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void handleMessage(Message message)
    {
    }
}
