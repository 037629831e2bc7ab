package com.RalsaRio.main;

import java.util.HashMap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Joins the chat room of a chat invite in the talk; the button's tag holds the room key and name.
 */
class ChatInviteClickListener implements View.OnClickListener {
	final Talk talk;

	ChatInviteClickListener(Talk talk) {
		this.talk = talk;
	}

	public void onClick(View v) {
		HashMap item = (HashMap) v.getTag();
		Intent intent = new Intent(talk, ChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", talk.userId);
		bundle.putString("hash_code", talk.hashCode);
		bundle.putString("room_key", (String) item.get("key"));
		bundle.putString("room_name", (String) item.get("name"));
		intent.putExtras(bundle);
		talk.startActivity(intent);
	}
}
