/*
 * Click handler that calls ManageVideos' openUploadOrLogin; unlike the sibling handlers it leaves
 * the popup showing.
 */
package com.RalsaRio.main;

import android.view.View;

class EditClickListener implements View.OnClickListener {

   final VideoPopup popup;

   EditClickListener(final VideoPopup p) {
      popup = p;
   }

   public void onClick(View v) {
      popup.videos.openUploadOrLogin();
   }
}//EditClickListener
