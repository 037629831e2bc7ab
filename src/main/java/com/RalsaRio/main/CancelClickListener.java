package com.RalsaRio.main;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final ItemLikers itemLikers;
	
 	CancelClickListener(ItemLikers itemLikers) {
		this.itemLikers = itemLikers;
	}
 	
    @Override
    public void onClick(View v) {
    	// finish without setResult, so the caller receives RESULT_CANCELED.
    	itemLikers.finish();
    }
}
