/*
 * Opens the hidden-items screen, passing hiddenItems as text and using a fly-in transition.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class OpenHideListClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	OpenHideListClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
        Intent mIntent = new Intent(list, HideList.class);
    	mIntent.putExtra("jsonArray", list.hiddenItems.toString());
    	// Request code 333 marks this screen's result when it returns to the list's
    	// onActivityResult.
    	list.startActivityForResult(mIntent, 333);
    	list.overridePendingTransition(R.anim.flyin, 0);
	}
}
