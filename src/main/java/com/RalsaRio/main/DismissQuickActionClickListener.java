package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DismissQuickActionClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final ChatOptionsPopup quickAction;
	
 	DismissQuickActionClickListener(ItemActionBaseActivity activity, ChatOptionsPopup quickAction) {
		this.activity = activity;
		this.quickAction = quickAction;
	}
 	
    /**
     * Only closes the popup; nothing else happens.
     */
    @Override
    public void onClick(View v) {
    
    	quickAction.dismiss();

    }
}
