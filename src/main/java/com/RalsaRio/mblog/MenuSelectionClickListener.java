/*
 * Maps a pick in the main options popup to a request type, then reloads the list. Positions 0 to 5
 * set types 0, 6, 2, 4, 5 and 1 in that order. Any other position only dismisses the popup.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class MenuSelectionClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	final MsgOptionsPopup actionMenu;	
	MenuSelectionClickListener(MBlogListPull p, MsgOptionsPopup menu) {
		pull = p;
		actionMenu = menu;
	}
	@Override
	public void onClick(View v) {
		int result = actionMenu.getPositionForView(v);	
		actionMenu.dismiss();
		switch (result) {
		case 0:
			pull.requestType = 0;
			pull.reloadList();
			break;
		case 1:
			pull.requestType = 6;
			pull.reloadList();				
			break;
		case 2:
			pull.requestType = 2;	
			// This entry opens the friend-list menu and also reloads at once under type 2.
			pull.showFriendListMenu(v);
			pull.reloadList();
			break;
		case 3:
			pull.requestType = 4;
			pull.reloadList();
			break;			
		case 4:
			pull.requestType = 5;
			pull.reloadList();
			break;
		case 5:
			pull.requestType = 1;
			// VALS.title is copied into _usrlst before reloading, so the load under type 1 can
			// read it.
			pull._usrlst = pull.VALS.title;
			pull.reloadList();
			break;
		default:
		}	
	}
}
