/*
 * Click listener whose only effect is to hide the chat room's panels.
 */
package com.RalsaRio.main;

import android.view.View;

class InputResetClickListener implements View.OnClickListener {
	final ChatRoom room;

	InputResetClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.hidePanels();
	}

}
