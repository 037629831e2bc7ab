/*
 * Dismisses the quick-action menu, then opens the owner's group menu, passing it the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class QuickActionViewListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	final QuickActionMenu action;
	
	QuickActionViewListener(ManageFriendLists owner, QuickActionMenu action)
	{
		this.owner = owner;
		this.action = action;
	}
	public void onClick(View v) 
	{
		action.dismiss();
		owner.showGroupMenu(v);
  	}

}
