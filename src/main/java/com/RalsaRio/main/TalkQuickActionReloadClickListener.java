package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class TalkQuickActionReloadClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	final ChatOptionsPopup quickAction;
	TalkQuickActionReloadClickListener(Talk talk, ChatOptionsPopup quickAction) {
		this.talk=talk;
		this.quickAction=quickAction;
	}
	
	@Override public void onClick(View v) {
		// The "yes" item of the "Block <name> ?" popup: it closes before the current user is blocked.
		quickAction.dismiss();
		new BlockUserTask(talk).execute(new String[]{talk.friendId});
	}
}
