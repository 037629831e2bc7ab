package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionPopup;

/**
 * Closes the quick-action popup before asking the video list to refresh.
 */
class ActionRefreshListener implements View.OnClickListener {

   final ManageVideos videos;
   final QuickActionPopup action;

      ActionRefreshListener(final ManageVideos v, final QuickActionPopup a) {
         videos = v;
         action = a;
      }

      public void onClick(View view) {
         action.dismiss();
         videos.refresh();
      }
}//ActionRefreshListener
