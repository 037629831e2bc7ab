/*
 * Hands messages whose arg1 is 1 to the activity's handleFilterImage on the creating thread's
 * looper; messages with any other arg1 are discarded.
 */
package com.RalsaRio.greetingcardeditor;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    private final GreetingCradEditMainActivity activity;

    UpdateHandler(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            activity.handleFilterImage(msg);
        }
    }
}
