/*
 * Click listener that passes every clicked view straight to the owning chat room's handleClick.
 */
package com.RalsaRio.main;

import android.view.View;

class ChatRoomClickListener implements View.OnClickListener {

	final ChatRoom room;

	ChatRoomClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.handleClick(v);
	}
}
