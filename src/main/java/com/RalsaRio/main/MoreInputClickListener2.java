/*
 * Switches the chat room's input mode with the key "MoreInput" on each click.
 */
package com.RalsaRio.main;

import android.view.View;

class MoreInputClickListener2 implements View.OnClickListener {
	final ChatRoom room;

	MoreInputClickListener2(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.switchInput("MoreInput");
	}
}
