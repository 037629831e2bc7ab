/*
 * Shows a short toast when arg1 is positive, then reloads the room's chats in every case.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VoicePostedHandler extends Handler {
	final ChatRoom room;
	
	VoicePostedHandler(ChatRoom room) {
		this.room = room;
	}
	
    public void handleMessage(Message m) {   
    	if(m.arg1 > 0) {
	       Toast.makeText(room.context, "Voice Message has been posted.", Toast.LENGTH_SHORT).show();
	    
    	}  
  	  // Message.obtain targets ChatRoom.chatUpdateHandler; the message is handed to
  	  // chatLoader.load along with the static user id and key.
  	  Message msg = Message.obtain(ChatRoom.chatUpdateHandler);
  	  room.chatLoader.load(ChatRoom.userId, ChatRoom.userKey, "chat", room.roomId, room.roomName, room.roomType, msg);    
    }  
}
