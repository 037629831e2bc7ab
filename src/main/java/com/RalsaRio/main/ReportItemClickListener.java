package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class ReportItemClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final BlogItem item;
	final ChatOptionsPopup quickAction;
	
 	ReportItemClickListener( ItemActionBaseActivity activity, BlogItem item, ChatOptionsPopup quickAction) {
		this.activity = activity;
		this.item = item;
		this.quickAction = quickAction;
	}
 	
    /**
     * Passes the item to shareOnFacebook, then closes the popup.
     */
    @Override
    public void onClick(View v) {
    
    	activity.shareOnFacebook(item);
    	quickAction.dismiss();

    }
}
