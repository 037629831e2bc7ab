package com.RalsaRio.main;

import android.view.View;

/**
 * Removes a picked friend image; the image payload holds the uid.
 */
class FriendRequestRemoveClickListener implements View.OnClickListener {

    final FriendRequests owner;

    FriendRequestRemoveClickListener(FriendRequests _owner) {
        this.owner = _owner;
    }

    @Override
    public void onClick(View view) {
        ClickableImage iV = (ClickableImage) view;
        String uid = (String) iV.getPayload();
        if (owner.selectedUids.contains(uid)) {
            CachedUser user;
            owner.selectedUids.remove(uid);
            user = owner.friendStore.getUser(uid);
            // The nickname is looked up again in friendStore to remove it from selectedNames.
            owner.selectedNames.remove(user.nickname);
        }
        // The image is removed even when the uid was not selected.
        owner.selectedImages.remove(iV);
        owner.selectedContainer.removeView(iV);
        owner.okButton.setText("OK ( " + owner.selectedUids.size() + " )");

        // With nothing left selected, OK is disabled and shows "OK ( 0 )".
        if (owner.selectedUids.size() == 0) {
            owner.okButton.setEnabled(false);
        }
    }
}
