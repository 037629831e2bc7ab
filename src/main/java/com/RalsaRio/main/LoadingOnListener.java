/*
 * Click handler that reloads the list with reloadList(true), the counterpart of
 * LoadingOffListener, which passes false.
 */
package com.RalsaRio.main;

import android.view.View;

class LoadingOnListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	public void onClick(View v)
	{
	     followList.reloadList(true);
	}

    LoadingOnListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
