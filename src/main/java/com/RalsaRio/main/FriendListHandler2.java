/*
 * Routes UI-thread messages to the friend list: a message with arg1 of 1 goes to
 * handleImageMessage, and any other arg1 value is dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendListHandler2  extends Handler {
	final TalkFriendList friendList;
	
	FriendListHandler2(TalkFriendList friendList){
		this.friendList = friendList;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) { 
            case 1:
               	friendList.handleImageMessage(msg);
                break;
                default: break;
        }
    }   
}
