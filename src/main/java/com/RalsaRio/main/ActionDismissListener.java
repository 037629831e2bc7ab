/*
 * Click handler that only closes the given ChatOptionsPopup; the stored ManageVideos reference is
 * not read anywhere in this class.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class ActionDismissListener implements View.OnClickListener {
   final ManageVideos videos;
   final ChatOptionsPopup action;

      ActionDismissListener(final ManageVideos v, final ChatOptionsPopup a) {
         videos = v;
         action = a;
      }

      public void onClick(View view) {
         action.dismiss();
      }
   };//ActionDismissListener
