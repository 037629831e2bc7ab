/*
 * Sets hasGroupHeader to false, then shows the removal submenu anchored on the tapped view. The
 * confirm listener differs only in that flag.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RemoveUserCancelListener implements View.OnClickListener {

    final MBlogNew activity;

    RemoveUserCancelListener(MBlogNew activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hasGroupHeader = false;
        activity.showSubmenu(v,"Remove this user?");

    }
}
