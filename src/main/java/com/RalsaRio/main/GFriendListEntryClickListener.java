/*
 * Finds the key of a clicked friend entry, from an avatar's payload or from the row's list
 * position. The request key opens friend requests, and any other key opens that cached friend.
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListEntryClickListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListEntryClickListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        Integer index;
        String key;

        if (v.getId() == R.id.userLogo) {

            key = (String) ((ClickableImage) v).getPayload();

        } else {

            index = friendList.myFriendList.getPositionForView(v);
            key = friendList.friendList.get(index);
        }

        if (key.equals(GFriendList.FRIEND_REQUEST_KEY)) {

            friendList.openFriendRequests();

        } else {

            // A key with no cached user makes the click do nothing.
            CachedUser user = friendList.userCache.getUser(key);

            if (user != null) {

                friendList.openFriend(user, key);
            }
        }
    }
}
