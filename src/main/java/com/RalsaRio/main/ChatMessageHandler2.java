/*
 * Handler that passes a message to the chat room's handleSendResult only when arg1 is 1; it drops
 * messages with any other arg1.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatMessageHandler2 extends Handler {

	final ChatRoom room;

	ChatMessageHandler2(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			room.handleSendResult(msg);
		}
	}
}
