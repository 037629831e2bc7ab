/*
 * Click handler that switches the list to type 4, refreshes the title bar and reloads the list
 * with reloadList(true).
 */
package com.RalsaRio.main;

import android.view.View;

class ModeFourListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View v) {
		
		   followList.listType = 4;
		   followList.updateTitleBar();
		   followList.reloadList(true);
	}

    ModeFourListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
