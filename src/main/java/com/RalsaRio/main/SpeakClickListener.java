/*
 * Switches the chat room's input mode with the key "speak" on each click.
 */
package com.RalsaRio.main;

import android.view.View;

class SpeakClickListener implements View.OnClickListener {

	final ChatRoom room;

	SpeakClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.switchInput("speak");
	}
}
