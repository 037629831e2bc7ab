/*
 * Opens the MBlogTopList screen with no extras, and the current list stays on the back stack.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class TopListClickListener implements View.OnClickListener {
    final MBlogList list;

    TopListClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {
        Intent intent = new Intent(list, MBlogTopList.class);
        list.startActivity(intent);
    }
}
