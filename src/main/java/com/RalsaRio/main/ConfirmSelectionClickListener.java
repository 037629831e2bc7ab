package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ConfirmSelectionClickListener implements View.OnClickListener {
	
	final ItemLikers itemLikers;
	
 	ConfirmSelectionClickListener(ItemLikers itemLikers) {
		this.itemLikers = itemLikers;
	}
 	
    @Override
    public void onClick(View v) {
    	
    	Bundle b = new Bundle();
        // "lst" is added only for a non-empty selection; an empty one still returns RESULT_OK.
        if (itemLikers.selectedIds.size() > 0) {
        	
        	b.putStringArrayList("lst", itemLikers.selectedIds);
        }
        
    	Intent mIntent = new Intent();
		mIntent.putExtras(b);
		
		itemLikers.setResult(Activity.RESULT_OK, mIntent);
		
        itemLikers.finish();
    }
}
