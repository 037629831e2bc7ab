package com.RalsaRio.main;

import android.app.IntentService;
import android.content.Intent;

import com.RalsaRio.util.AppLog;

/**
 * Push registration stand-in. The push token comes from the device's push service, which is not
 * rebuilt here; with no token there is nothing to register with the app's server (GcmRegisterTask
 * skips an empty id), so the service only logs the request.
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppLog.logVerbose(FFMApp.logTag, "RegistrationIntentService: no push service, nothing to register");
	}
}
