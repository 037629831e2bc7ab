/*
 * Closes the chat options popup, then calls the activity's resetPost with true, so the reset runs
 * with the popup already gone.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissRefreshListener implements View.OnClickListener {

    final MBlogNew activity;
    final ChatOptionsPopup popup;

    QuickActionDismissRefreshListener(MBlogNew activity, ChatOptionsPopup popup){
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        activity.resetPost(true);

    }
}
