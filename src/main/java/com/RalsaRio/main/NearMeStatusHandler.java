/*
 * Passes handler messages whose arg1 is 1 to applyDownloadedImage. Messages with any other arg1
 * are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class NearMeStatusHandler extends Handler
{
	final NearMeList activity;
	
    NearMeStatusHandler(NearMeList c) {activity=c;}

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.arg1)
        {
            case 1: activity.applyDownloadedImage(msg); break;
        }
    }
}
