/*
 * Expands the recipient display by setting showAllReceivers to true and redrawing; the hide
 * listener does the reverse.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ShowFriendsListener implements View.OnClickListener {

    final MBlogNew activity;

    ShowFriendsListener(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.showAllReceivers = true;
        activity.refreshRecipients();
    }
}
