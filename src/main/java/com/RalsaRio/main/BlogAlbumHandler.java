/*
 * Passes messages whose arg1 is 1 to the album's onLoadMessage and ignores all other messages.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class BlogAlbumHandler extends Handler {
	final BlogAlbum album;
	
	BlogAlbumHandler(BlogAlbum ba) {
		album = ba;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1)
			album.onLoadMessage(msg);
	}
}
