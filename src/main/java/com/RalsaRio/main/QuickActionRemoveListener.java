/*
 * Dismisses the chat options popup, then has the owner delete the friend whose id is currently
 * selected.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionRemoveListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	final ChatOptionsPopup action;
	
	QuickActionRemoveListener(ManageFriendLists owner, ChatOptionsPopup action)
	{
		this.owner = owner;
		this.action = action;
	}
	
	public void onClick(View v) 
	{
		action.dismiss();
		owner.deleteFriend(owner.selectedUserId);			
  	}
}
