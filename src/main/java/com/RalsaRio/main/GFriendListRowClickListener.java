/*
 * Opens a friend from a search-result row: it maps the clicked view to its position in
 * searchFriendList and looks that position up in searchResults.
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListRowClickListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListRowClickListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        Integer index = friendList.searchFriendList.getPositionForView(v);

        String key = friendList.searchResults.get(index);
        // A key with no cached user is ignored.
        CachedUser user = friendList.userCache.getUser(key);

        if (user != null) {

            friendList.openFriend(user, key);
        }
    }
}
