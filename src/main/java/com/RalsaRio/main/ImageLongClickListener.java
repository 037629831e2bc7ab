/*
 * On a long press of a row, shows the room's user options for the name stored as the payload of
 * the row's userLogo image. Nothing happens when there is no logo, the logo is GONE or the payload
 * is null.
 */
package com.RalsaRio.main;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

	final ChatRoom room;

	ImageLongClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public boolean onLongClick(View v) {
		ClickableImage user_logo = (ClickableImage) v
				.findViewById(R.id.userLogo);
		if (user_logo != null && user_logo.getVisibility() != View.GONE) {
			String friend_name = (String) user_logo.getPayload();
			if (friend_name != null) {
				room.showUserOptions(v, friend_name);
			}
		}
		// Returns true in every case, so the long press is consumed.
		return true;
	}
}
