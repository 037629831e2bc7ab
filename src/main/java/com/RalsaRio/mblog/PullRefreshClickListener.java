/*
 * Click listener that reloads the MBlogListPull list through reloadList.
 */
package com.RalsaRio.mblog;

import android.view.View;

class PullRefreshClickListener implements View.OnClickListener {
    final MBlogListPull pull;

    PullRefreshClickListener(MBlogListPull pull) {
        this.pull = pull;
    }

    public void onClick(View v) {
        pull.reloadList();
    }
}
