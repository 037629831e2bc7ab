/*
 * Handler that passes every message, whatever its fields, to the chat room's handleUiMessage.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
	final ChatRoom room;

	MainMessageHandler(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void handleMessage(Message msg) {
		room.handleUiMessage(msg);
	}
}
