package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class HideItemClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final ChatOptionsPopup quickAction;
	final BlogItem item;
	
 	HideItemClickListener(ItemActionBaseActivity activity, BlogItem item, ChatOptionsPopup quickAction) {
		this.activity = activity;
		this.quickAction = quickAction;
		this.item = item;
	}
 	
    /**
     * Passes the item to shareOnTwitter, then closes the popup.
     */
    @Override
    public void onClick(View v) {
    
    	activity.shareOnTwitter(item);
    	quickAction.dismiss();

    }
}
