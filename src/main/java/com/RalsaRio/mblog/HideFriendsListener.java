/*
 * Collapses the recipient display by clearing showAllReceivers and redrawing the recipients.
 */
package com.RalsaRio.mblog;

import android.view.View;

class HideFriendsListener implements View.OnClickListener {

    final MBlogNew activity;

    HideFriendsListener(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.showAllReceivers = false;
        activity.refreshRecipients();
    }
}
