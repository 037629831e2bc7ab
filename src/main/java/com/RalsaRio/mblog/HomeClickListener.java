/*
 * Returns to the ffmList screen. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
 * instance of that screen in the task, and the list screen also finishes itself.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class HomeClickListener implements View.OnClickListener {
    final MBlogList list;

    HomeClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {
        Intent intent = new Intent(list, ffmList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list.startActivity(intent);
        list.finish();
    }
}
