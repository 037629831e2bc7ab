/*
 * On click, shows a confirmation dialog that the members screen builds, using the delete-confirm
 * message from the string resources.
 */
package com.RalsaRio.main;

import android.view.View;

class DeleteConfirmClickListener2 implements View.OnClickListener {
	
	final FriendListMembers members;
	
	DeleteConfirmClickListener2(FriendListMembers members) {
		this.members = members;
	}
	
	@Override
    public void onClick(View v) {
		String message = members.getString(R.string.delete_confirm_msg);
		members.buildConfirmDialog(message).show();
	}
}
