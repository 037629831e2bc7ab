/*
 * Hands any result sent back through this ResultReceiver to the owning FFMFollowList, ignoring
 * code and bundle, and runs a FollowRefreshRunnable on its UI thread.
 */
package com.RalsaRio.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class FFMFollowList$MyResultReceiver extends ResultReceiver 
{
    final FFMFollowList activity;

    public FFMFollowList$MyResultReceiver(FFMFollowList list, Handler handler) 
    {
           super(handler);
           activity = list;
    }

   @Override
   protected void onReceiveResult(int resultCode, final Bundle resultData) 
   {
	   activity.runOnUiThread(new FollowRefreshRunnable(activity));
   }
}
