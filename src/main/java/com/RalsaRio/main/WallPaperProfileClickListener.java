/*
 * Opens GTUserProfile for the current item's user, passing the user id, the fetched user name and
 * the blog. REORDER_TO_FRONT brings an existing profile screen forward instead of stacking a new
 * one.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class WallPaperProfileClickListener implements View.OnClickListener {
	final WallPaperPhotoPlayer player;
	
	WallPaperProfileClickListener(WallPaperPhotoPlayer player) {
		this.player = player;
	}
	
	public void onClick(View v) {
		Intent upi = new Intent(player.context, GTUserProfile.class);
		upi.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("uid", player.currentItem.userId);
		b.putString("unm", player.itemUserName);
		b.putString("blog", player.currentItem.blog);
		upi.putExtras(b);
		player.startActivity(upi);
	}
}
