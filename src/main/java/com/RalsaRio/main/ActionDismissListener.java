package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionPopup;

/**
 * Closes the quick-action popup and does nothing else.
 */
class ActionDismissListener implements View.OnClickListener {
   final ManageVideos videos;
   final QuickActionPopup action;

      ActionDismissListener(final ManageVideos v, final QuickActionPopup a) {
         videos = v;
         action = a;
      }

      public void onClick(View view) {
         action.dismiss();
      }
   };//ActionDismissListener
