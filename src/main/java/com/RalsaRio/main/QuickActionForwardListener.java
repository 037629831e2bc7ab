/*
 * Chat options popup item that dismisses the popup and then starts a forward for the picker's
 * currently selected user id.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionForwardListener implements View.OnClickListener {
	final TalkInboxPicker picker;
	final ChatOptionsPopup quickAction;
	
	QuickActionForwardListener(TalkInboxPicker picker, ChatOptionsPopup quickAction) {
		this.picker = picker;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View view) {
		quickAction.dismiss();
		picker.startForward(picker.selectedUid);
	}
}
