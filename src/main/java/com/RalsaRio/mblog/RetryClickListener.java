/*
 * Reloads the status list without changing its current stream type.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MBlogList list;

    RetryClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {
        list.reloadStatusList();
    }
}
