/*
 * Reloads the user picker filtered by "male", then dismisses the options popup that offered this
 * action.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class SnapSendMaleClick implements View.OnClickListener {
	final SnapSendList list;
	final ChatOptionsPopup quickAction;

	SnapSendMaleClick(SnapSendList outer, ChatOptionsPopup qa) {
		list = outer;
		quickAction = qa;
	}
	public void onClick(View v) {
		list.refreshList("male");
		quickAction.dismiss();
	}
}
