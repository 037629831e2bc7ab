/*
 * Empties the search box, hides the results list, shows the full friend list again and returns
 * focus to the search field.
 */
package com.RalsaRio.main;

import android.view.View;

class GFriendListSearchClearListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListSearchClearListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        friendList.searchEdit.setText("");

        friendList.searchFriendList.setVisibility(View.GONE);
        friendList.friendSearchLinear.setVisibility(View.VISIBLE);

        friendList.searchEdit.requestFocus();
    }
}
