/*
 * Click handler that passes the clicked view to the list's showQuickMenu.
 */
package com.RalsaRio.main;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {

	final FFMFollowList followList;

	@Override
	public void onClick(View v) {
		
		followList.showQuickMenu(v);

	}

    ViewClickListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
