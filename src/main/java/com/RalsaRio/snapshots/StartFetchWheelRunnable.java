/*
 * Finds the fetch wheel image inside the poster's repost container and starts its frame animation.
 * The image's drawable must be an AnimationDrawable, or the cast fails.
 */
package com.RalsaRio.snapshots;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class StartFetchWheelRunnable
  implements Runnable
{
  final CommentPoster poster;

  StartFetchWheelRunnable(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void run()
  {
    ImageView fetchWheel = (ImageView)this.poster.repostContainer.findViewById(R.id.fetchWheel);
    ((AnimationDrawable)fetchWheel.getDrawable()).start();
  }
}
