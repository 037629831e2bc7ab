/*
 * On each message, asks the ChatRoom to poll its status and, when pollStatus returns false, sets
 * the room's polling flag to false.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatStateHandler extends Handler {
	final ChatRoom room;
	
	ChatStateHandler(ChatRoom room) {
		this.room = room;
	}
	
 public void handleMessage(Message msg) {
     
     if(!room.pollStatus()) {
    	 
    	 room.polling = false;
     }
 }
}
