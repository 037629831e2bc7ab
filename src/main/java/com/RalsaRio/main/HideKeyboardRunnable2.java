/*
 * Hides the soft keyboard from the chat input's window; any exception is caught and ignored, so
 * run ends quietly if hiding fails.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable2 implements Runnable {
	final ChatRoom room;
	
	HideKeyboardRunnable2(ChatRoom room) {
		this.room = room;
	}
	
	public void run() {
		try {
		  InputMethodManager imm = (InputMethodManager)room.getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(room.chatInput.getWindowToken(), 0);
		} catch(Exception ex) { }
	}	
}
