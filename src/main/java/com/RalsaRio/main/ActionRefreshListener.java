package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Closes the quick-action popup, then deletes the selected video, which refreshes the list.
 */
class ActionRefreshListener implements View.OnClickListener {

   final ManageVideos videos;
   final ChatOptionsPopup action;

      ActionRefreshListener(final ManageVideos v, final ChatOptionsPopup a) {
         videos = v;
         action = a;
      }

      public void onClick(View view) {
         action.dismiss();
         videos.deleteSelectedVideo();
      }
}//ActionRefreshListener
