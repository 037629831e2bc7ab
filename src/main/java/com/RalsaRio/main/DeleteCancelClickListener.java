package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteCancelClickListener implements View.OnClickListener {
	final DeleteMenuClickListener owner;
	final ChatOptionsPopup menu;

	DeleteCancelClickListener(DeleteMenuClickListener paramDeleteMenuClickListener, ChatOptionsPopup paramPopup) {
		this.owner = paramDeleteMenuClickListener;
		this.menu = paramPopup;
	}

	/**
	 * Only closes the confirm popup and leaves the selection as it is.
	 */
	public void onClick(View paramView) {
		this.menu.dismiss();
	}
}
