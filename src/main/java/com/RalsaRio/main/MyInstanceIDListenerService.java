package com.RalsaRio.main;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Restarts the registration service when the InstanceID token changes.
     */
    @Override
    public void onTokenRefresh() {
    	// A changed token has to be registered again, so registration runs again.
    	Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
