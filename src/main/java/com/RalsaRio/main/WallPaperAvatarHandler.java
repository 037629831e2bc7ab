/*
 * On any message, shows the player's user row and loads the current item's user logo, with the
 * userlogo drawable as placeholder and logoClickListener attached.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WallPaperAvatarHandler extends Handler {
	final WallPaperPhotoPlayer player;
	
	WallPaperAvatarHandler(WallPaperPhotoPlayer player) {
		super();
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) {		
		player.userView.setVisibility(View.VISIBLE);
		player.imageLoader.displayImageWithClick(player.currentItem.userId,
				player.userLogoView, 4,
				R.drawable.userlogo, player.currentItem.userId,
				player.logoClickListener);
	}
}
