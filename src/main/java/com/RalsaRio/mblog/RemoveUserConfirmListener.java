/*
 * Same as the cancel listener, except hasGroupHeader is set to true before the removal submenu
 * opens on the tapped view.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RemoveUserConfirmListener implements View.OnClickListener {

    final MBlogNew activity;

    RemoveUserConfirmListener(MBlogNew activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hasGroupHeader = true;
        activity.showSubmenu(v,"Remove this user?");
    }
}
