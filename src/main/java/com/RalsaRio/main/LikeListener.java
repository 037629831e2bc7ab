/*
 * Click handler that opens comments for the row position stored in the view's tag, with the like
 * action.
 */
package com.RalsaRio.main;

import android.view.View;

class LikeListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	public void onClick(View v)
	{
	     Integer position = (Integer)v.getTag();
	     followList.openComments("like", position);
	}

    LikeListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
