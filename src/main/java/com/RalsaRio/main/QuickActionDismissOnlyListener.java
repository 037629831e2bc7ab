/*
 * Dismisses the given chat options popup on any click; no other action is taken.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissOnlyListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	final ChatOptionsPopup action;
	
	QuickActionDismissOnlyListener(ManageFriendLists owner, ChatOptionsPopup action)
	{
		this.owner = owner;
		this.action = action;
	}
	public void onClick(View v) 
	{
	   	 action.dismiss();	   		   	
  	}
}
