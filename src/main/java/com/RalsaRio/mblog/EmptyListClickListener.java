/*
 * Click listener for the list screen; its click handler does nothing.
 */
package com.RalsaRio.mblog;

import android.view.View;

class EmptyListClickListener implements View.OnClickListener {
    final MBlogList list;
    
    EmptyListClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View view) {
    }

}
