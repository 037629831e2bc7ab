/*
 * On click, shows the room's attach options for video when the media menu is on or an upload is
 * unfinished. Otherwise it opens BlogAlbum with item type VD and request code 3 for the signed-in
 * user, or it shows a toast when there is no user id.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class VideoAlbumClickListener implements View.OnClickListener {
	final ChatRoom room;

	VideoAlbumClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		if (room.mediaMenuEnabled
				|| (room.pendingUpload != null && !room.pendingUpload.isDone())) {
			room.showAttachOptions(v, "video");
		} else {
			if (ChatRoom.userId == null) {
				Toast.makeText(room.context, "You are not signed in.",
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(room.context, BlogAlbum.class);
				Bundle b = new Bundle();
				b.putString("user_id", ChatRoom.userId);
				b.putString("hash_code", ChatRoom.userHash);
				b.putString("item_type", "VD");
				b.putBoolean("detail", false);
				// An id over 8 characters gives public false and source 3, and 8 or fewer gives
				// public true and source 1; for example, an 8-character id gives true and 1.
				if (room.roomId.length() > 8)
					b.putBoolean("public", false);
				else
					b.putBoolean("public", true);
				if (room.roomId.length() > 8)
					b.putInt("source", 3);
				else
					b.putInt("source", 1);
				intent.putExtras(b);
				room.startActivityForResult(intent, 3);
			}

		}
	}
}
