package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the instance id listener base. No id service is rebuilt: tokens never change on
 * their own. An InstanceID intent handed to the service (as a test does) calls onTokenRefresh.
 */
public class InstanceIDListenerService extends Service {

	/** The token-change intent's action. */
	public static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

	/** Called when the token changes; the subclass registers again. */
	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction()))
			onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
