/*
 * Click handler that closes the quick action menu it was given and then calls refreshFromView on
 * the talk with the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class TalkQuickActionRefreshClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	final QuickActionMenu quickAction;
	TalkQuickActionRefreshClickListener(Talk talk, QuickActionMenu quickAction) {
		this.talk=talk;
		this.quickAction=quickAction;
	}
	
	@Override public void onClick(View v) {
		quickAction.dismiss();
		talk.refreshFromView(v);
	}
}
