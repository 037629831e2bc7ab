package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteItemClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final BlogItem item;
	final ChatOptionsPopup quickAction;
	
 	DeleteItemClickListener(ItemActionBaseActivity activity, BlogItem item, ChatOptionsPopup quickAction) {
		this.activity = activity;
		this.item = item;
		this.quickAction = quickAction;
	}
 	
    /**
     * Passes the item to shareViaSms, then closes the popup.
     */
    @Override
    public void onClick(View v) {
    
    	activity.shareViaSms(item);
    	quickAction.dismiss();

    }
}
