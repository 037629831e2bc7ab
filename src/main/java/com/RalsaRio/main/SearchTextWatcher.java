/*
 * Filters pending ids by nickname as the search text changes, and switches between the search
 * results list and the friend layout. Empty text hides the results and clears the friend list's
 * text filter. Any other text rebuilds searchResults and refreshes searchAdapter.
 */
package com.RalsaRio.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final GroupTalkFriendList friendList;

	SearchTextWatcher(GroupTalkFriendList fl) {
		friendList = fl;
	}
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s.toString())) {

			friendList.searchListView.setVisibility(View.GONE);
			friendList.friendSearchLayout.setVisibility(View.VISIBLE);
			friendList.searchBox.requestFocus();
			friendList.friendListView.clearTextFilter();
		} else {
			friendList.searchResults.clear();
			String text = s.toString();
			// Matching ignores case and uses the default locale's lower-casing. Example: "an"
			// matches "Ann" and "Dylan". Each pending id must have a cached user here, since the
			// nickname is read without a null check.
			for (int i = 0; i < friendList.pendingIds.size(); i++) {
				String userId = friendList.pendingIds.get(i);
				CachedUser user = friendList.userCache.getUser(userId);
				if (user.nickname.toLowerCase().contains(text.toLowerCase())) {
					friendList.searchResults.add(userId);
				}
			}

			friendList.searchListView.setVisibility(View.VISIBLE);
			friendList.friendSearchLayout.setVisibility(View.GONE);
			friendList.searchAdapter.notifyDataSetChanged();
		}
	}

	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}
}
