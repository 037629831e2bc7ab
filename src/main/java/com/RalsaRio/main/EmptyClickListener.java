/*
 * Click listener that does nothing; it stores a chat room reference but never uses it.
 */
package com.RalsaRio.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ChatRoom room;

	EmptyClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {}
}
