/*
 * Forwards messages whose arg1 is 1 to the player's onImageLoaded; messages with any other arg1
 * are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PhotoPlayerHandler extends Handler {
	
	final BlogPhotoPlayer player;
	
	PhotoPlayerHandler(BlogPhotoPlayer blogPhotoPlayer) {
		this.player = blogPhotoPlayer;
	}
	
	public void handleMessage(Message msg) {
		    if(msg.arg1 == 1) {
		        player.onImageLoaded(msg);
		    }	
	     }                                               
}
