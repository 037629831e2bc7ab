/*
 * Sets the room's selected tag to the tagList entry at the clicked view's Integer tag, then starts
 * a FetchChatsTask. A bad position or a non-String entry is caught and ignored.
 */
package com.RalsaRio.main;

import android.view.View;

class TagSelectClickListener implements View.OnClickListener {
	final ChatRoom room;

	TagSelectClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		try {
			room.selectedTag = (String) room.tagList.get(position);
			new FetchChatsTask(room).execute("");
		} catch (Exception e) {
		}
	}
}
