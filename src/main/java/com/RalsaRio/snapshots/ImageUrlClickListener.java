/*
 * Opens the URL carried as a clicked image's payload with an ACTION_VIEW intent.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageUrlClickListener
  implements View.OnClickListener
{
  final CommentPoster poster;

  ImageUrlClickListener(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void onClick(View view)
  {
    // A view that is not a ClickableImage, a payload that is not a string, or a URL no activity
    // can open all throw into the catch below, which only logs. A null payload does nothing.
    try
    {
      String url = (String)((ClickableImage)view).getPayload();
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
