/*
 * Starts the activity's search request and dismisses the options popup that offered it.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class SnapSendSearchClick implements View.OnClickListener {
	final SnapSendList list;
	final ChatOptionsPopup quickAction;
	SnapSendSearchClick(SnapSendList outer, ChatOptionsPopup qa) {
		list = outer;
		quickAction = qa;
	}
	public void onClick(View v) {
		list.onSearchRequested();
		quickAction.dismiss();
	}
}
