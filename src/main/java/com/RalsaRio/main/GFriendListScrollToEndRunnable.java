/*
 * When run, scrolls friendScroller fully to its right edge using fullScroll(FOCUS_RIGHT).
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListScrollToEndRunnable implements Runnable {

    final GFriendList friendList;

    GFriendListScrollToEndRunnable(GFriendList a) {
        friendList = a;
    }

    @Override
    public void run() {

        friendList.friendScroller.fullScroll(View.FOCUS_RIGHT);
    }
}
