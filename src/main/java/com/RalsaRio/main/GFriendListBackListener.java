/*
 * Click handler whose only action is to call openMatchContacts on the owning friend list.
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListBackListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListBackListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        friendList.openMatchContacts();
    }
}
