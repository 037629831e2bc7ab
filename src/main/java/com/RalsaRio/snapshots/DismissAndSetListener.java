package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DismissAndSetListener
  implements View.OnClickListener
{
  final CommentPoster poster;
  final ChatOptionsPopup menu;

  DismissAndSetListener(CommentPoster poster, ChatOptionsPopup menu)
  {
    this.poster = poster;
    this.menu = menu;
  }

  @Override
  public void onClick(View view)
  {
    this.menu.dismiss();
    // The menu is dismissed first, then true is passed to the poster through access$2400.
    CommentPoster.access$2400(poster, true);
  }
}
