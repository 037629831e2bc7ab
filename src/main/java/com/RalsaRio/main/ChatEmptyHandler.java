/*
 * Handler tied to a ChatRoom that does nothing with any message it receives.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ChatEmptyHandler extends Handler {
	
	final ChatRoom room;
	
	ChatEmptyHandler(ChatRoom room) {
		this.room = room;
	}
	
    public void handleMessage(Message msg) {
     	
    }  

}
