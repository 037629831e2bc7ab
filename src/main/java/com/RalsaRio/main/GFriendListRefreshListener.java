/*
 * Click handler whose only effect is to call openTalkInbox on the owning friend list.
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListRefreshListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListRefreshListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        friendList.openTalkInbox();
    }
}
