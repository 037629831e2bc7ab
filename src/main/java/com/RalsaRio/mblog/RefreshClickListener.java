/*
 * Click listener that starts a fresh load of the list through startLoading.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MBlogList list;

    RefreshClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View view) {
        list.startLoading();
    }
}
