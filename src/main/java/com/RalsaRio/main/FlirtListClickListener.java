/*
 * Opens the FlirtList activity from the chat room with request code 1000, the code the room's
 * activity-result callback receives for this launch.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class FlirtListClickListener implements View.OnClickListener {
	final ChatRoom room;

	FlirtListClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(room.context, FlirtList.class);
		room.startActivityForResult(intent, 1000);
	}
}
