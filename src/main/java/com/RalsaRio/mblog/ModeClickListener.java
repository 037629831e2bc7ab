/*
 * Opens the sort menu when the list's streamType is 7, and the stream menu for any other value.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final MBlogList list;

    ModeClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {
        if (list.streamType == 7) {
            list.showSortMenu(view);
        } else {
            list.showStreamMenu(view);
        }
    }
}
