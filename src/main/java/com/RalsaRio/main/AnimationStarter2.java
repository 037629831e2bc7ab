/*
 * Runnable that starts the frame animation on ManageVideos' fetch wheel; the wheel's drawable must
 * be an AnimationDrawable or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter2 implements Runnable {

   final ManageVideos videos;

   AnimationStarter2(final ManageVideos v) {
      videos = v;
   }
   public void run() {
      AnimationDrawable ad = (AnimationDrawable)videos.fetchWheel.getDrawable();
      ad.start();
   }
}//AnimationStarter2
