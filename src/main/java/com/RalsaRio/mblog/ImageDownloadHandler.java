/*
 * Routes cache replies whose arg1 is 1 to the popup's onImageLoaded, which displays the image;
 * other messages are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ImageDownloadHandler extends Handler {
	final BlogItemPopup popup;
	ImageDownloadHandler(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) { // image downloaded..
            popup.onImageLoaded(msg);
        }
    }
}
