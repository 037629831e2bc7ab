/*
 * Reloads the user picker filtered by "female", then dismisses the options popup that offered this
 * action.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class SnapSendFemaleClick implements View.OnClickListener {
	final SnapSendList list;
	final ChatOptionsPopup quickAction;

	SnapSendFemaleClick(SnapSendList outer, ChatOptionsPopup qa) {
		list = outer;
		quickAction = qa;
	}
	public void onClick(View v) {
		list.refreshList("female");
		quickAction.dismiss();
	}
}
