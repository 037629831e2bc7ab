/*
 * Removes a tapped avatar from the selected-friends strip. Its key and nickname leave the
 * selection lists, the image leaves userProfiles and the strip, and the OK button shows the new
 * count.
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListSelectionRemover implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListSelectionRemover(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        ClickableImage image = (ClickableImage) v;
        String clicked = (String) image.getPayload();

        if (friendList.selectedIds.contains(clicked)) {

            friendList.selectedIds.remove(clicked);

            CachedUser user = friendList.userCache.getUser(clicked);
            friendList.selectedUsers.remove(user.nickname);
        }

        friendList.userProfiles.remove(image);
        friendList.selectedFriendsList.removeView(image);

        friendList.okButton.setText("OK ( " + friendList.selectedIds.size() + " )");

        // When nothing remains selected ("OK ( 0 )"), the button is disabled; nothing in this
        // listener enables it again.
        if (friendList.selectedIds.size() == 0) {

            friendList.okButton.setEnabled(false);
        }
    }
}
