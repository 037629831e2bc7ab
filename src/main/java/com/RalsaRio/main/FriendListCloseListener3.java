/*
 * Closes the FriendList screen by calling finish on it when its view is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListCloseListener3 implements View.OnClickListener {
    final FriendList friendList;

    FriendListCloseListener3(FriendList friendList) {
        this.friendList = friendList;
    }

    public void onClick(View view) {
        friendList.finish();
    }

}
