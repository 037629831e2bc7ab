/*
 * On click, asks FriendListGroupList to return the current selection by calling returnSelection.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListGroupRefreshListener implements View.OnClickListener {
    final FriendListGroupList friendListGroup;

    FriendListGroupRefreshListener(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
    }

    public void onClick(View view) {
            friendListGroup.returnSelection();
    }

}
