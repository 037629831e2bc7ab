/*
 * Click listener whose onClick does nothing; the list reference is unused.
 */
package com.RalsaRio.mblog;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MBlogList list;
    NoOpClickListener(MBlogList list) {
        this.list = list;
    }
    public void onClick(View view) {
    }
}
