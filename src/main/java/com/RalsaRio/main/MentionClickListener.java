/*
 * Replaces the chat input with a mention of the chosen user and closes the profile menu.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.UserProfilePopup;

class MentionClickListener implements View.OnClickListener {
	final ChatRoom room;
	final CachedUser user;
	final UserProfilePopup menu;
	
	MentionClickListener(ChatRoom room, CachedUser user,UserProfilePopup menu) {
		this.room = room;
		this.user = user;
		this.menu = menu;
	}
	
	public void onClick(View payload) {
	  
		String name = user.nickname;
		
		// Nicknames over 15 characters are cut, so a 20-character name keeps its first 15; the
		// cursor then goes after the trailing space.
		if(name.length() > 15)
			name = name.substring(0, 15);
		String mentionTxt = "@" + name + " ";
	 	room.chatInput.setText(mentionTxt);
	 	room.chatInput.setSelection(mentionTxt.length());
	 	menu.dismiss();
	}      
}
