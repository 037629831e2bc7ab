/*
 * Invalidates the chat GIF view on each message, so frames posted by the animation thread are
 * redrawn on the handler's thread.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatGifInvalidateHandler extends Handler {
	final PersistentGIFViewChat chat;
	
	ChatGifInvalidateHandler(PersistentGIFViewChat g) {
		super();
		chat = g;
	}
	       
	@Override
	public void handleMessage(Message msg) {
		chat.invalidate();
    }
}
