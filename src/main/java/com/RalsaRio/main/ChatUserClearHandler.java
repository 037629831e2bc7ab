package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatUserClearHandler extends Handler {
	final ChatRoom room;
	
	ChatUserClearHandler(ChatRoom room) {
		this.room = room;
	}
	
     public void handleMessage(Message msg) {         
    	 
    	 // Starts a chatter fetch, then clears checkMessage to mark no fetch pending.
    	 new FetchChattersTask(room).execute((String)null);
    	 room.checkMessage = null;
      }       
}
