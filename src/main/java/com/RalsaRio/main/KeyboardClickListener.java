/*
 * Switches the chat room's input mode with the key "keyBoard" on each click.
 */
package com.RalsaRio.main;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {

	final ChatRoom room;

	KeyboardClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.switchInput("keyBoard");
	}
}
