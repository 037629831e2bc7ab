package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.UserProfilePopup;

/**
 * The poke row of the chatter popup: closes it and opens the reactions menu.
 */
class ReactionMenuClickListener implements View.OnClickListener {
	final ChatRoom room;
	final UserProfilePopup menu;

	ReactionMenuClickListener(ChatRoom room, UserProfilePopup menu) {
		this.room = room;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		room.showReactions(room.chatList);
	}
}
