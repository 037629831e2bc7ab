/*
 * Filters friends by nickname whenever the search text changes; only afterTextChanged does any
 * work. Empty text clears the main list's text filter and switches back to the full list.
 * Otherwise searchResults is rebuilt from friendIds by case-insensitive substring match, the
 * results list is shown and its adapter is refreshed.
 */
package com.RalsaRio.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class GFriendListSearchWatcher implements TextWatcher {

    final GFriendList friendList;

    GFriendListSearchWatcher(GFriendList a) {
        friendList = a;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(s.toString())) {

            friendList.myFriendList.clearTextFilter();

            friendList.searchFriendList.setVisibility(View.GONE);
            friendList.friendSearchLinear.setVisibility(View.VISIBLE);

            friendList.searchEdit.requestFocus();

        } else {

            // The results are cleared first so that each change rebuilds them from scratch.
            friendList.searchResults.clear();

            String term = s.toString();

            for (int i = 0; i < friendList.friendIds.size(); i++) {

                String key = friendList.friendIds.get(i);
                CachedUser user = friendList.userCache.getUser(key);

                // The term "an" matches both "Dana" and "ANNA". Keys with no cached user are left
                // out.
                if (user != null && user.nickname.toLowerCase().contains(term.toLowerCase())) {

                    friendList.searchResults.add(key);
                }
            }

            friendList.searchFriendList.setVisibility(View.VISIBLE);
            friendList.friendSearchLinear.setVisibility(View.GONE);

            friendList.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
