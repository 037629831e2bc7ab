/*
 * Click handler that dismisses the VideoPopup first and then asks ManageVideos to share the
 * selected video.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

   final VideoPopup popup;

   ShareClickListener(final VideoPopup p) {
      popup = p;
   }

   public void onClick(View v) {
      popup.dismiss();
      popup.videos.shareVideo();
   }
}//ShareClickListener
