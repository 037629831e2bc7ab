/*
 * Invalidates the persistent GIF view whenever a message arrives, redrawing the frame that the
 * animation thread just decoded.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GifInvalidateHandler extends Handler {
	final PersistentGIFView view;

	GifInvalidateHandler(PersistentGIFView v) {
		view = v;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
