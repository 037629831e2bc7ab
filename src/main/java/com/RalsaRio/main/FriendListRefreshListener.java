/*
 * On a tap, starts sharing an invite through FBUserList.shareInvite.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListRefreshListener implements View.OnClickListener 
{
    final FBUserList activity;
	FriendListRefreshListener(FBUserList a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) 
	{
        activity.shareInvite();
    }
}
