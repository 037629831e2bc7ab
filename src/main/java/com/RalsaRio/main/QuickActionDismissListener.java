/*
 * Click listener whose only effect is dismissing the chat options popup it was built with.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	final ChatOptionsPopup action;
	QuickActionDismissListener(ManageFriendLists owner, ChatOptionsPopup action)
	{
		this.owner = owner;
		this.action = action;
	}
	public void onClick(View v) 
  	{
		action.dismiss();
  	}
}
