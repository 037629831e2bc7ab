package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class ShareItemClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final BlogItem item;
	final ChatOptionsPopup quickAction;
	
 	ShareItemClickListener(ItemActionBaseActivity activity, BlogItem item, ChatOptionsPopup quickAction) {
		this.activity = activity;
		this.item = item;
		this.quickAction = quickAction;
	}
 	
    /**
     * Sends the item through sendItemMessage, then closes the popup.
     */
    @Override
    public void onClick(View v) {
    
    	activity.sendItemMessage(item);
    	quickAction.dismiss();

    }
}
