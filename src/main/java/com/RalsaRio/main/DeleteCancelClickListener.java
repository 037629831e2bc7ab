/*
 * Handles the "no" entry of the delete-confirmation popup by dismissing that popup; the selection
 * is left as it was.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteCancelClickListener implements View.OnClickListener {
	final DeleteMenuClickListener owner;
	final ChatOptionsPopup menu;

	DeleteCancelClickListener(DeleteMenuClickListener owner, ChatOptionsPopup menu) {
		this.owner = owner;
		this.menu = menu;
	}

	public void onClick(View view) {
		this.menu.dismiss();
	}
}
