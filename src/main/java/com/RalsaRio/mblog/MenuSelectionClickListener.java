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
		// The menu closes before acting. Positions 0 to 5 map to list types 0, 6, 2, 4, 5, 1, so
		// row order differs from type number.
		int result = actionMenu.getPositionForView(v);	
		actionMenu.dismiss();
		switch (result) {
		case 0:
			pull.listType = 0;
			pull.reloadList();
			break;
		case 1:
			pull.listType = 6;
			pull.reloadList();				
			break;
		case 2:
			pull.listType = 2;	
			pull.showFriendListMenu(v);
			pull.reloadList();
			break;
		case 3:
			pull.listType = 4;
			pull.reloadList();
			break;			
		case 4:
			pull.listType = 5;
			pull.reloadList();
			break;
		case 5:
			pull.listType = 1;
			// Requires currentUser to be non-null, because nothing here catches the exception.
			pull.selectedUserId = pull.currentUser.userId;
			pull.reloadList();
			break;
		default:
		}	
	}
}
