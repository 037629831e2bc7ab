/*
 * On each tap, starts the ManageFriendLists screen, using the selector activity both as the
 * intent's context and as the activity that launches it.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ManageFriendLists;

class ManageFriendListsClickListener
  implements View.OnClickListener
{
  final AddSelector selector;

  ManageFriendListsClickListener(AddSelector selector)
  {
    this.selector = selector;
  }

  @Override
  public void onClick(View view)
  {
    Intent showFriendLists = new Intent(this.selector, ManageFriendLists.class);
    this.selector.startActivity(showFriendLists);
   }
}
