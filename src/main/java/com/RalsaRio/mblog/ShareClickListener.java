/*
 * Opens the activity's main menu anchored on the tapped view; the click does nothing else.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final MBlogNew activity;


    ShareClickListener(MBlogNew activity){this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.showMainMenu(v);
    }
}
