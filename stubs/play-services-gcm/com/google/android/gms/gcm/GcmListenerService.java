package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the GCM push service base. No push service is rebuilt: nothing arrives from a
 * server. A RECEIVE intent handed to the service (as a test does) is passed on to
 * onMessageReceived with its "from" extra and its extras.
 */
public abstract class GcmListenerService extends Service {

	/** The push intent's action. */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** Called with each message; the subclass handles it. */
	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
			Bundle data = intent.getExtras();
			onMessageReceived(intent.getStringExtra("from"), data != null ? data : new Bundle());
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
