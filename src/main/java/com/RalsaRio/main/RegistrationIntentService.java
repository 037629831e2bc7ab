package com.RalsaRio.main;

import android.app.IntentService;
import android.content.Intent;

import com.RalsaRio.util.AppLog;
import com.google.android.gms.iid.InstanceID;

/**
 * Registers the device for push: takes a token from the instance id for the app's sender and sends it
 * to the app's server with GcmRegisterTask's registering branch (act_type "register").
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String token = InstanceID.getInstance(this).getToken(FFMApp.gcmSenderId, "GCM");
			String reply = new GcmRegisterTask((FFMApp) getApplication()).doInBackground("register", token);
			AppLog.logVerbose(FFMApp.logTag, "RegistrationIntentService, reply=" + reply);
		} catch (Exception e) {
			AppLog.logVerbose(FFMApp.logTag, "RegistrationIntentService, Exception=" + e.toString());
		}
	}
}
