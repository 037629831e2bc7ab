/*
 * Forwards any result it receives to the profile screen by posting a ProfileReloadRunnable on that
 * activity's UI thread, ignoring the result code and data.
 */
package com.RalsaRio.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class MyResultReceiver extends ResultReceiver {
	final GTUserProfile profile;
    public MyResultReceiver(GTUserProfile profile, Handler handler) {
      super(handler);
     this.profile = profile;
    }

  

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    	profile.runOnUiThread(new ProfileReloadRunnable(profile));
    }

  
  }
