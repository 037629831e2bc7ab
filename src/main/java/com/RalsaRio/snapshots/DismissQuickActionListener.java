package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Closes the quick action menu on tap; no state in the poster or elsewhere is changed.
 */
class DismissQuickActionListener
  implements View.OnClickListener
{
  final CommentPoster poster;
  final ChatOptionsPopup menu;

  DismissQuickActionListener(CommentPoster poster, ChatOptionsPopup menu)
  {
    this.poster = poster;
    this.menu = menu;
  }

  @Override
  public void onClick(View view)
  {
    this.menu.dismiss();
  }
}
