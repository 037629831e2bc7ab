/*
 * Converts a tapped friend row into its list position and lets FBUserList toggle that friend's
 * selection.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendItemClickListener implements View.OnClickListener
{
	final FBUserList activity; 
	FriendItemClickListener(FBUserList a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) 
	{
	 int index = activity.friendList.getPositionForView(v);
	 activity.toggleSelection(v, index);
	}
}
