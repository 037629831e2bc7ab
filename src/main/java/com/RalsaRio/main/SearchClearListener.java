/*
 * Clears the search box, hides the search results, shows the friend layout again and puts focus
 * back in the search box.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClearListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	SearchClearListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {
		friendList.searchBox.setText("");
		friendList.searchListView.setVisibility(View.GONE);
		friendList.friendSearchLayout.setVisibility(View.VISIBLE);
		friendList.searchBox.requestFocus();
	}
}
