/*
 * Handles the "yes" entry of the delete-confirmation popup: dismisses it, then starts a
 * DeletePMMTask on the owner's PMMList to delete the selected messages.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteConfirmClickListener implements View.OnClickListener {
	final DeleteMenuClickListener owner;
	final ChatOptionsPopup menu;

	DeleteConfirmClickListener(DeleteMenuClickListener owner, ChatOptionsPopup menu) {
		this.owner = owner;
		this.menu = menu;
	}

	public void onClick(View view) {
		this.menu.dismiss();
		new DeletePMMTask(this.owner.list).execute(new String[0]);
	}
}
