/*
 * Click handler whose only action is to dismiss the options popup it was built with.
 */
package com.RalsaRio.collage;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionClickListener implements View.OnClickListener {
	
	final GridActivity activity;
	final ChatOptionsPopup action;
	
	QuickActionClickListener(GridActivity inActivity, ChatOptionsPopup qap){
		activity = inActivity;
		action = qap;
	}

	@Override
	public void onClick(View v) {
		
		action.dismiss();

	}
	
}
