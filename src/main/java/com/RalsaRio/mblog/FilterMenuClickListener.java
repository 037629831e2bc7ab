/*
 * Handles a pick in the friend-list filter popup. It closes the popup, resets the title and clears
 * DEST_LIST, and sets request type 2. It then either reloads everything or selects one friend
 * list.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class FilterMenuClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	final MsgOptionsPopup actionMenu;
	final String[] items;	
	FilterMenuClickListener(MBlogListPull p, MsgOptionsPopup menu, String[] str) {
		pull = p;
		actionMenu = menu;
		items = str;
	}
	@Override
	public void onClick(View v) {
		int result = actionMenu.getPositionForView(v);	
		actionMenu.dismiss();
		// The title is set to the first entry whatever was picked.
		pull.titleText = items[0];
		MBlogListPull.DEST_LIST = null;
		switch (result) {
		case 0:
			pull.requestType = 2;
			pull.reloadList();
			break;
		default: // lists				
			pull.requestType = 2;
			// Position 0 is the reload entry, so list indexes are shifted down by one: picking
			// position 3 selects friend list index 2.
			pull.selectFriendList(result-1);
		}				
	}
}
