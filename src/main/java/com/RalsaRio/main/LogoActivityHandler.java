/*
 * Passes messages whose arg1 is 1 to the logo activity's showLogo on the handler's thread.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class LogoActivityHandler extends Handler {
    final FFMLogoActivity activity;

    LogoActivityHandler(FFMLogoActivity owner) {
        activity = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Every other arg1 value is ignored.
        switch (message.arg1) {
        case 1:
            activity.showLogo(message);
            break;
        }
    }
}
