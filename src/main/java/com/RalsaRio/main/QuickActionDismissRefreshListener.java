/*
 * Dismisses the chat options popup, then asks the owner to refresh whichever group is currently
 * selected.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissRefreshListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	final ChatOptionsPopup action;
	QuickActionDismissRefreshListener(ManageFriendLists owner, ChatOptionsPopup action)
	{
		this.owner = owner;
		this.action = action;
	}
	public void onClick(View v) 
  	{
		action.dismiss();
		owner.refreshGroup(owner.selectedGroup);
  	}
}
