/*
 * Passes every message it receives straight to ChatRoom.handleChatMessage, on the thread this
 * handler is bound to.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatMessageHandler extends Handler {
	final ChatRoom room;
	
	ChatMessageHandler(ChatRoom room) {
		this.room = room;
	}
	
	public void handleMessage(Message msg) {    	
		room.handleChatMessage(msg);
     }  
}
