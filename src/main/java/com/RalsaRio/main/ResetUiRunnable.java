/*
 * Restores the chat composer after a send: hides the sending text and wheel, shows the attach
 * button, input and send button, and clears the attachment and reply state.
 */
package com.RalsaRio.main;

import android.view.View;

class ResetUiRunnable implements Runnable {
	final ChatRoom room;
	
	ResetUiRunnable(ChatRoom room) {
		this.room = room;
	}
	
	public void run() {
			 room.findViewById(R.id.sendingTxt).setVisibility(View.GONE);
			 room.findViewById(R.id.wheelAnim).setVisibility(View.GONE);
			 room.attachButton.setImageResource(R.drawable.button_attach);
			 room.attachButton.setVisibility(View.VISIBLE);
			 room.chatInput.setVisibility(View.VISIBLE);
			 // replyText is tested before it is cleared below, so the text of a pending reply
			 // stays in the input.
			 if(room.replyText == null)
				 room.chatInput.setText(String.valueOf(""));
			 room.sendButton.setVisibility(View.VISIBLE);
			 room.attachmentPath = null;
			 room.attachmentUri = null;
			 room.attachmentType = null;
			 room.replyText = null;		
	}	
}
