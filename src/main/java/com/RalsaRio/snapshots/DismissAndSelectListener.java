/*
 * Dismisses the options menu, then asks the poster to remove the selected user at the position
 * captured when this listener was built.
 */
package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DismissAndSelectListener
  implements View.OnClickListener
{
  final CommentPoster poster;
  final ChatOptionsPopup menu;
  /**
   * Fixed at construction, so it does not follow later changes to the list.
   */
  final Integer position;

  DismissAndSelectListener(CommentPoster poster, ChatOptionsPopup menu, Integer position)
  {
    this.poster = poster;
    this.menu = menu;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.menu.dismiss();
    this.poster.removeSelectedUser(this.position);
  }
}
