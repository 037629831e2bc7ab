/*
 * Result receiver that ignores the result code and data it gets and, for any result, posts a
 * ProfileReloadRunnable2 to the owning FFMUserProfileMe's UI thread.
 */
package com.RalsaRio.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class FFMUserProfileMe$MyResultReceiver extends ResultReceiver {
	final FFMUserProfileMe activity;
	
	public FFMUserProfileMe$MyResultReceiver(FFMUserProfileMe me, Handler handler) {
		super(handler);
		activity = me;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		activity.runOnUiThread(
		new ProfileReloadRunnable2(activity));
	}

};
