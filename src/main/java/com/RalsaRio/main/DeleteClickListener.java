/*
 * Click handler that dismisses the VideoPopup and then opens ManageVideos' quick menu anchored on
 * the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

   final VideoPopup popup;

   DeleteClickListener(final VideoPopup p) {
      popup = p;
   }

   public void onClick(View v) {
      popup.dismiss();
      popup.videos.showQuickMenu(v);
   }
}//DeleteClickListener
