/*
 * Opens GTUserProfile for the photo owner, passing the owner id, user name and blog host as the
 * "uid", "unm" and "blog" extras.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenUserProfileListener2 implements View.OnClickListener {
	
    final BlogPhotoPlayer player;
	
	OpenUserProfileListener2(BlogPhotoPlayer player) {
		this.player = player;
	}
	
   	@Override
   	public void onClick(View v) {
            Intent userIntent = new Intent(player.context, GTUserProfile.class);
            // Brings an existing instance of the activity to the front instead of stacking a new
            // one.
            userIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		Bundle param = new Bundle();
    		param.putString("uid",player.ownerId);
    		param.putString("unm",player.userName);
    		param.putString("blog",player.blogHost);
    		userIntent.putExtras(param);		
    		player.startActivity(userIntent);  
   	}
}
