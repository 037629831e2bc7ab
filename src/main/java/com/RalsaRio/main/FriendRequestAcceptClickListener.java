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
        // The row position indexes owner.requests directly, so the list view and requests must
        // stay in the same order.
        Integer pos = owner.listView.getPositionForView(view);
        info = (FriendRequestInfo) owner.requests.get(pos);
        if (info != null) {
            owner.acceptRequest(info);
        }
    }
}
