/*
 * Passes handler messages whose arg1 is 1 to NotifLikeCommentList.updateRowImage and drops
 * messages with any other arg1.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class NotifHandler extends Handler
{
	final NotifLikeCommentList activity;
	
    NotifHandler(NotifLikeCommentList c) {activity=c;}

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.arg1)
        {
            case 1: activity.updateRowImage(msg); break;
        }
    }
}
