/*
 * Click listener for the list screen whose click handler does nothing.
 */
package com.RalsaRio.mblog;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MBlogList list;
    
    EmptyClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View view) {
    }

}
