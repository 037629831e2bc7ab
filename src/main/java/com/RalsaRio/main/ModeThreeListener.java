/*
 * Click handler that switches the list to type 3, updates the title bar, then reloads the list
 * with reloadList(true).
 */
package com.RalsaRio.main;

import android.view.View;

class ModeThreeListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View v) {
		
		   followList.listType = 3;
		   followList.updateTitleBar();
		   followList.reloadList(true);
		   
	}

    ModeThreeListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
