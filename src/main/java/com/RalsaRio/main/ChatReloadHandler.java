package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatReloadHandler extends Handler {
	final ChatRoom room;
	ChatReloadHandler(ChatRoom room) {
		this.room = room;
	}
	
     public void handleMessage(Message msg) {         
    	 
    	 // Starts a chat fetch, then clears refreshMessage to mark no reload pending.
    	 new FetchChatsTask(room).execute((String)null);
    	 room.refreshMessage = null;
      }       
}
