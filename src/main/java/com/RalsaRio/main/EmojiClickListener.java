/*
 * Sends the reaction code for the tapped emoji to ChatRoom.selectedUserId, then dismisses the
 * picker.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.PokeOptionsPopup;

class EmojiClickListener implements View.OnClickListener {
	final ChatRoom room;
	final PokeOptionsPopup picker;
	
	EmojiClickListener(ChatRoom room, PokeOptionsPopup picker) {
		this.room = room;
		this.picker = picker;
	}
	
    public void onClick(View payload) {
    	
    	 Integer pos = picker.getPositionForView(payload);
    	 if(pos != null) {
    		 // A null or out-of-range position, such as 3 when there are 3 codes, sends nothing;
    		 // the picker still closes.
    		 if(pos >=0 && pos < ProfileResources.reactionCodes.length)
    		 room.sendReaction(ChatRoom.selectedUserId, ProfileResources.reactionCodes[pos]);
    	 }
  
    	
    	 picker.dismiss();
     }      
 }
