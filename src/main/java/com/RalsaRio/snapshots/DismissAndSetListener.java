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
    // The menu is dismissed first, then the poster drops its attachments.
    poster.clearAttachments(true);
  }
}
