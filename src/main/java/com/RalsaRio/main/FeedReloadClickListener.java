/*
 * Click handler that reloads the follow feed by calling fetchFollowList(false) on
 * FFMPictureMulList.
 */
package com.RalsaRio.main;

import android.view.View;

class FeedReloadClickListener implements View.OnClickListener {

    final FFMPictureMulList list;

    FeedReloadClickListener(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.fetchFollowList(false);
    }
}
