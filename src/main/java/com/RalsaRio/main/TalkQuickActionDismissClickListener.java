/*
 * Click handler that only closes the chat options popup passed to its constructor and leaves the
 * talk screen as it is.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class TalkQuickActionDismissClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	final ChatOptionsPopup quickAction;
	TalkQuickActionDismissClickListener(Talk talk, ChatOptionsPopup quickAction) {
		this.talk=talk;
		this.quickAction=quickAction;
	}
	
	@Override public void onClick(View v) {
		quickAction.dismiss();
	}
}
