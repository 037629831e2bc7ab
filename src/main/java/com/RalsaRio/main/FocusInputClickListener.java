/*
 * Hides the room's panels, then gives focus to the message input.
 */
package com.RalsaRio.main;

import android.view.View;

class FocusInputClickListener implements View.OnClickListener {
	final ChatRoom room;

	FocusInputClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.hidePanels();
		room.messageInput.requestFocus();
	}
}
