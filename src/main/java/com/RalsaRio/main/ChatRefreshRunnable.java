/*
 * Calls refreshChats on its ChatRoom every time it runs.
 */
package com.RalsaRio.main;

class ChatRefreshRunnable implements Runnable {
	final ChatRoom room;
	
	ChatRefreshRunnable(ChatRoom room) {
		this.room = room;
	}
	
	public void run() {
		room.refreshChats();
	}	
}
