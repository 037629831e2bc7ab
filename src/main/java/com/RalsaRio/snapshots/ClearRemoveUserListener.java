/*
 * Clears the poster's offsetByThree flag, then opens the remove-user menu, so the flag is already
 * false during that call.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class ClearRemoveUserListener
  implements View.OnClickListener
{
  final CommentPoster poster;

  ClearRemoveUserListener(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void onClick(View view)
  {
    this.poster.offsetByThree = false;
    this.poster.showItemMenu(view, "Remove this user?");
  }
}
