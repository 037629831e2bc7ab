/*
 * Passes messages whose arg1 is 1 to the ImageLoader's displayLoadedImage on the handler's thread;
 * other arg1 values are dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class OwnerMessageHandler extends Handler {
    final ImageLoader owner;

    OwnerMessageHandler(ImageLoader owner) {
        this.owner = owner;
    }

	@Override
	public void handleMessage(Message message) {
        switch (message.arg1) {
        case 1:
            owner.displayLoadedImage(message);
            break;
        }
	}
}
