/*
 * Opens an MBlogItemPopup on whatever view was clicked; the held list reference plays no part in
 * the click.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ActionMenuClickListener implements View.OnClickListener {
    final MBlogList list;

    ActionMenuClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View v) {
        new MBlogItemPopup(v).showPopup();
    }
}
