/*
 * Closes the FriendListGroupList screen by calling finish on it when its view is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListGroupCloseListener implements View.OnClickListener {
    final FriendListGroupList friendListGroup;

    FriendListGroupCloseListener(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
    }

    public void onClick(View view) {
        friendListGroup.finish();
    }

}
