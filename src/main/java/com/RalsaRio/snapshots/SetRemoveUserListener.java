package com.RalsaRio.snapshots;

import android.view.View;

class SetRemoveUserListener
  implements View.OnClickListener
{
  final CommentPoster poster;

  SetRemoveUserListener(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void onClick(View view)
  {
    // offsetByThree is set before showItemMenu, so it is in place when the menu opens.
    this.poster.offsetByThree = true;
    this.poster.showItemMenu(view, "Remove this user?");
  }
}
