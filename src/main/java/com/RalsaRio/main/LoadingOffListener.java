/*
 * Click handler that reloads the list with reloadList(false), the counterpart of
 * LoadingOnListener, which passes true.
 */
package com.RalsaRio.main;

import android.view.View;

class LoadingOffListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	public void onClick(View v)
	{
	     followList.reloadList(false);
	}

    LoadingOffListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
