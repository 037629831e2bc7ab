/*
 * Opens the URL stored as the clicked view's tag through an ACTION_VIEW intent. A null tag does
 * nothing.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TagUrlClickListener
  implements View.OnClickListener
{
  final CommentPoster poster;

  TagUrlClickListener(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void onClick(View view)
  {
    // A tag that is not a string, or a URL no activity can handle, throws into the catch below,
    // which only logs.
    try
    {
      String url = (String)view.getTag();
      if (url != null)
      {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.poster.startActivity(intent);
      }
      return;
    }
    catch (Exception e)
    {
      com.RalsaRio.util.AppLog.logVerbose("image clicked without url", e.getMessage());
    }
  }
}
