/*
 * Routes cache replies whose arg1 is 1 to onImageMessage, which saves the image to the media
 * store.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
	final BlogItemPopup popup;
	ImageLoadHandler(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) { // image downloaded..
            popup.onImageMessage(msg);
        }
    }
}
