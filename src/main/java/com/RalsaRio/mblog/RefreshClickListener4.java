/*
 * Each tap toggles the activity's search mode through toggleSearch; nothing is reloaded here.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RefreshClickListener4 implements View.OnClickListener {

    final MBlogNew activity;

    RefreshClickListener4(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.toggleSearch();
    }
}
