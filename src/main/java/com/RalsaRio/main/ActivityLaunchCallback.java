/*
 * Popup action that starts the stored intent from the menu host's activity with request code 3333,
 * so the result returns to that activity's onActivityResult.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;

// Referenced classes of package com.RalsaRio.main:
//			MenuHost

class ActivityLaunchCallback implements com.RalsaRio.popup.ActionCallback {

    final MenuHost menuHost;
    final Intent intent;

    ActivityLaunchCallback(MenuHost menuHost2, Intent intent2) {
        menuHost = menuHost2;
        intent = intent2;
    }

    public void run() {
        ((Activity)menuHost.context.activity).startActivityForResult(intent, 3333);
    }
}
