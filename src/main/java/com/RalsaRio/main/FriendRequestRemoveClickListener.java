/*
 * Removes a chosen friend's image from the FriendRequests selection strip. The clicked
 * ClickableImage carries the uid as its payload; if that uid is selected, it is dropped from
 * selectedIds and its nickname from selectedNames. The image then leaves userMap and the layout,
 * and the OK button shows the new count and is disabled at zero.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendRequestRemoveClickListener implements View.OnClickListener {

    final FriendRequests owner;

    FriendRequestRemoveClickListener(FriendRequests _owner) {
        this.owner = _owner;
    }

    @Override
    public void onClick(View view) {
        ClickableImage iV = (ClickableImage) view;
        String uid = (String) iV.getPayload();
        if (owner.selectedIds.contains(uid)) {
            CachedUser user;
            owner.selectedIds.remove(uid);
            user = owner.dataCache.getUser(uid);
            owner.selectedNames.remove(user.nickname);
        }
        owner.userMap.remove(iV);
        owner.selectFriendsLayout.removeView(iV);
        owner.actionButton.setText("OK ( " + owner.selectedIds.size() + " )");

        if (owner.selectedIds.size() == 0) {
            owner.actionButton.setEnabled(false);
        }
    }
}
