package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class OpenUrlClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final MoreOptionsPopup quickAction;
	
 	OpenUrlClickListener(ItemActionBaseActivity activity, MoreOptionsPopup quickAction) {
		this.activity = activity;
		this.quickAction = quickAction;
	}
 	
    /**
     * Opens titleEditId (the title edit page) with ACTION_VIEW; startActivity throws ActivityNotFoundException if no app
     * handles it.
     */
    @Override
    public void onClick(View v) {
    
    	quickAction.dismiss();
    	
    	Uri uri = Uri.parse(activity.titleEditId);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	activity.startActivity(intent);
    }
}
