package com.RalsaRio.main;

import android.view.View;

class FriendRequestAcceptClickListener implements View.OnClickListener {

    final FriendRequests owner;

    FriendRequestAcceptClickListener(FriendRequests _owner) {
        this.owner = _owner;
    }

    @Override
    public void onClick(View view) {
        FriendRequestInfo info;
        // The row position indexes owner.friends directly, so the list view and requests must
        // stay in the same order.
        Integer pos = owner.friendList.getPositionForView(view);
        info = (FriendRequestInfo) owner.friends.get(pos);
        if (info != null) {
            owner.openProfile(info);
        }
    }
}
