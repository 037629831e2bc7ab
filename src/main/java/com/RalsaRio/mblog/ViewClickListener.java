/*
 * Each tap opens the activity's friend menu anchored on the tapped view.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ViewClickListener implements View.OnClickListener {


    final MBlogNew activity;

    ViewClickListener(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.showFriendMenu(v);
    }
}
