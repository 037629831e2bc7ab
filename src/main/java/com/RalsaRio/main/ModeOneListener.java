/*
 * Click handler that switches the list to type 1, refreshes the title bar and reloads the list
 * with reloadList(true).
 */
package com.RalsaRio.main;

import android.view.View;

class ModeOneListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View v) {
		
		   followList.listType = 1;
		   followList.updateTitleBar();
		   followList.reloadList(true);
	}

    ModeOneListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
