package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * The picture sources of ChatRoom's attach menu: 0 the album, 1 the phone's gallery, 2 the camera.
 */
class AttachOptionClickListener implements DialogInterface.OnClickListener {
	final ChatRoom room;

	AttachOptionClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			room.openAlbum("SS");
		} else if (which == 1) {
			room.pickPicture();
		} else {
			room.takePicture();
		}
	}
}
