/*
 * Opens the MBlogNew editor from the MBlogListPull screen with request code 0, so the result
 * returns to that screen's onActivityResult.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class PullNewPostClickListener implements View.OnClickListener {
    final MBlogListPull pull;

    PullNewPostClickListener(MBlogListPull pull) {
        this.pull = pull;
    }

    public void onClick(View v) {
        Intent intent = new Intent(pull, MBlogNew.class);
        pull.startActivityForResult(intent, 0);
    }
}
