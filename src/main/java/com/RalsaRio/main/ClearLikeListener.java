/*
 * Click handler that reads the row position stored in the clicked view's tag and opens that row's
 * comments with no action.
 */
package com.RalsaRio.main;

import android.view.View;

class ClearLikeListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	public void onClick(View v)
	{
	     Integer position = (Integer)v.getTag();
	     followList.openComments(null, position);
	}

    ClearLikeListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
