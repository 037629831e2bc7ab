/*
 * Clicking only toggles the poster's options panel; nothing is sent from this listener.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class SubmitCommentListener
  implements View.OnClickListener
{
  final CommentPoster poster;

  SubmitCommentListener(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void onClick(View view)
  {
    this.poster.toggleOptionsPanel();
  }
}
