/*
 * On click it only dismisses the given options menu and leaves the poster unchanged.
 */
package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DismissPopupListener
  implements View.OnClickListener
{
  final CommentPoster poster;
  final ChatOptionsPopup menu;

  DismissPopupListener(CommentPoster poster, ChatOptionsPopup menu)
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
