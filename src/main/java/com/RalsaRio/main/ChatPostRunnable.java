package com.RalsaRio.main;

import android.os.Message;

import java.util.Hashtable;

/**
 * Posts one chat form in the background; the reply goes to the message's handler as obj, with
 * arg1 = 1.
 */
class ChatPostRunnable implements Runnable {
	final ChatRoom room;
	final String url;
	final Hashtable params;
	final Message message;

	ChatPostRunnable(ChatRoom room, String url, Hashtable params, Message message) {
		this.room = room;
		this.url = url;
		this.params = params;
		this.message = message;
	}

	public void run() {
		message.obj = room.mediaHelper.requestPost(url, ChatRoom.userKey, params, Boolean.FALSE);
		message.arg1 = 1;
		message.sendToTarget();
	}
}
