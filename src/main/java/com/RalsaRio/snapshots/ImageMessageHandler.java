/*
 * Passes messages whose arg1 is 1 to the poster's updateImageView and drops every other message.
 */
package com.RalsaRio.snapshots;

import android.os.Handler;
import android.os.Message;

class ImageMessageHandler extends Handler
{
  final CommentPoster poster;

  ImageMessageHandler(CommentPoster poster)
  {
    // The no-argument super() binds the handler to the looper of the thread that creates it.
    super();
    this.poster = poster;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (message.arg1 == 1)
      poster.updateImageView(message);
  }
}
