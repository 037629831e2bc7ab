/*
 * On click, dismisses the ChatOptionsPopup first, then opens photo management in UploadActivity,
 * so the popup is gone before the new screen appears.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class UploadQuickActionListener implements View.OnClickListener {
	  final UploadActivity activity;
	  final ChatOptionsPopup action;
	  UploadQuickActionListener(UploadActivity activity, ChatOptionsPopup action) {
		  this.activity = activity;
		  this.action = action;
	  }

      @Override
      public void onClick(View v) {
    	  action.dismiss();
    	  activity.openManagePhotos();
      }
   }
