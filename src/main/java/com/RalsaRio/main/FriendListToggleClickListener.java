/*
 * Toggles the FriendListPMM search row. Showing it also gives the find-friends tab the focused
 * background and the other two tabs the normal one. Hiding it leaves the tab backgrounds as they
 * are.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListToggleClickListener implements View.OnClickListener {

    final FriendListPMM owner;

    FriendListToggleClickListener(FriendListPMM _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        if (owner.searchRow.getVisibility() == View.GONE) {
            owner.topFriendsButton.setBackgroundResource(R.drawable.tab_btn_normal);
            owner.allFriendsButton.setBackgroundResource(R.drawable.tab_btn_normal);
            owner.findFriendsButton.setBackgroundResource(R.drawable.tab_btn_focused);
            owner.searchRow.setVisibility(View.VISIBLE);
        } else {
            owner.searchRow.setVisibility(View.GONE);
        }
        owner.searchRow.invalidate();
    }
}
