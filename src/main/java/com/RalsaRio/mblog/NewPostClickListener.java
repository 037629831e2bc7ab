/*
 * Opens the MBlogNew editor with request code 0, so its result comes back to the list activity's
 * onActivityResult.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class NewPostClickListener implements View.OnClickListener {
    final MBlogList list;

    NewPostClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View v) {
        Intent intent = new Intent(list, MBlogNew.class);
        list.startActivityForResult(intent, 0);
    }
}
