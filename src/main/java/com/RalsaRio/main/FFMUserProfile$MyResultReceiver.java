/*
 * Receives results for a profile activity and, whatever the result code or data, posts a
 * ProfileRefreshRunnable for that activity onto its UI thread; the handler goes to the base
 * ResultReceiver.
 */
package com.RalsaRio.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class FFMUserProfile$MyResultReceiver extends ResultReceiver {
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		activity.runOnUiThread(new ProfileRefreshRunnable(activity));
	}
	final FFMUserProfile activity;
	
	public FFMUserProfile$MyResultReceiver(FFMUserProfile activity, Handler handler) {
		super(handler);
		this.activity = activity;
		
	}
}
