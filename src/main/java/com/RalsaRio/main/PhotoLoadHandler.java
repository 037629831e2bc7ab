/*
 * On any message, shows the user view and has the image cache display the owner's logo, passing
 * R.drawable.userlogo and userClickListener.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PhotoLoadHandler extends Handler {
	
	final BlogPhotoPlayer player;
	
	PhotoLoadHandler(BlogPhotoPlayer player) {
		this.player = player; 
	}
	
	@Override
   	public void handleMessage(Message msg) {
   		    player.userView.setVisibility(View.VISIBLE);
			player.cache.displayImageWithClick(player.ownerId, player.userLogo, 4, R.drawable.userlogo,player.ownerId,player.userClickListener);
			
   	}
   }
