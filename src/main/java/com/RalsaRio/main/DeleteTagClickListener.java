package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteTagClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final ChatOptionsPopup quickAction;
	final String tag;
	
 	DeleteTagClickListener(ItemActionBaseActivity activity, ChatOptionsPopup quickAction, String tag) {
		this.activity = activity;
		this.quickAction = quickAction;
		this.tag = tag;
	}
 	
    /**
     * The popup closes first, then a "deltag" action is submitted for the tag given at
     * construction.
     */
    @Override
    public void onClick(View v) {
    
    	quickAction.dismiss();
    	
    	activity.submitAction("deltag", tag);

    }
}
