/*
 * Click handler that dismisses the VideoPopup, then starts VideoPlayer from the ManageVideos
 * activity with the selected video URI as the intent data.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class PlayClickListener implements View.OnClickListener {

   final VideoPopup popup;

   PlayClickListener(final VideoPopup p) {
      popup = p;
   }

   public void onClick(View v) {
      popup.dismiss();

      Intent intent = new Intent(popup.context, VideoPlayer.class);
      intent.setData(popup.videos.selectedVideoUri);
      popup.videos.startActivity(intent);
   }
}//PlayClickListener
