package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.LogUtil;

class FriendClickListener implements View.OnClickListener {
	
	final ItemLikers itemLikers;
	
 	FriendClickListener(ItemLikers itemLikers) {
		this.itemLikers = itemLikers;
	}
 	
    @Override
    public void onClick(View v) {
    
    	String friendToSend;
        
    	// For the logo, the id comes from the image's payload; for anything else, from likers at the
    	// row's position.
    	if (v.getId() == R.id.userLogo) {
        	final ClickableImage cb = (ClickableImage)v;
        	
        	friendToSend = (String) cb.getPayload();
        }
        else {
        	final Integer i = itemLikers.friendList.getPositionForView(v);
        	
          	friendToSend = (String) itemLikers.likers.get(i);
        }
        
        final ChatterInfo ci = itemLikers.userCache.getFriend(friendToSend);
        
        // A user missing from userCache is ignored, so the click does nothing.
        if (ci != null) {
        	LogUtil.logDebug("FFM", "friend selected="+ friendToSend);
	        
	          	Intent chat = new Intent(itemLikers.context, FFMUserProfile.class);
	        	chat.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        	
	        	Bundle b = new Bundle();
	        	
	        	b.putString("uid", friendToSend);
	        	b.putString("unm", ci.nickname);
	        	b.putString("blog", "http://"+ci.background+".userblogs.example/");
	        	
	        	chat.putExtras(b);
	        
        	itemLikers.startActivity(chat);
        }

    }
}
