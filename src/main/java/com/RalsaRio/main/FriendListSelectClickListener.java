/*
 * Tab click handler for FriendListPMM: when owner.selectTab accepts the clicked view, friends are
 * reloaded for owner.tabType, which is read after selectTab returns.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListSelectClickListener implements View.OnClickListener {

    final FriendListPMM owner;

    FriendListSelectClickListener(FriendListPMM _owner) {
        this.owner = _owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectTab(view)) {
            owner.loadFriends(owner.tabType);
        }
    }
}
