/*
 * Closes the Facebook friend list on a tap by finishing FBUserList.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListCloseListener2 implements View.OnClickListener 
{
  final FBUserList activity;
  FriendListCloseListener2(FBUserList a)
  {
	 activity = a;
  }
  @Override
  public void onClick(View v) 
  {
    activity.finish();
  }
}
