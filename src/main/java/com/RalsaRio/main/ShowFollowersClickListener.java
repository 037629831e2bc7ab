package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.MoreOptionsPopup;

class ShowFollowersClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final MoreOptionsPopup quickAction;
	final String userId, itemId;
	
 	ShowFollowersClickListener(ItemActionBaseActivity activity, MoreOptionsPopup quickAction, String userId, String itemId) {
		this.activity = activity;
		this.quickAction = quickAction;
		this.userId = userId;
		this.itemId = itemId;
		
	}
 	
    @Override
    public void onClick(View v) {
    
    	// The popup closes before the follower list opens.
    	quickAction.dismiss();
    	
      	Intent chat = new Intent(activity.context, FFMFollowList.class);
    	chat.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	
    	Bundle b = new Bundle();
    	   
    	b.putInt("type", 8);
    	b.putString("key", "All");
    	// item_uid and user_id both carry the same userId.
    	b.putString("item_uid", userId);

    	b.putString("user_id", userId);
    	
    	// item_id is always present; "0" stands in when no item id was given.
    	if (itemId != null) {
    		 b.putString("item_id", itemId);
    	} else
    		b.putString("item_id", "0");
    	
    	b.putString("item_type", "SS");

    	// The list is private only when it belongs to the signed-in user
    	UserSettings chat_user = FFMApp.getAccount();
    	if (chat_user != null) {
    		if (chat_user.title.equals(userId))
    			b.putBoolean("public", false);
    		else
    			b.putBoolean("public", true);
    	} else
    		b.putBoolean("public", true);
    	
    	b.putInt("source", 6);
    	
    	
    	chat.putExtras(b);
    	
    	activity.startActivity(chat);
    }
}
