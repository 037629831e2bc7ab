/*
 * Opens the profile for a tapped row of secondListView, whose position indexes searchResults. A
 * row with no cached user does nothing.
 */
package com.RalsaRio.main;

import android.view.View;

class NearMeProfileClickListener implements View.OnClickListener
{	
    final NearMeList activity;

    NearMeProfileClickListener(NearMeList c) {activity=c;}

	@Override
	public void onClick(View v)
    {
    	Integer position=activity.secondListView.getPositionForView(v);
        String userId=activity.searchResults.get(position);
        CachedUser info=activity.friendCache.getInfo(userId);
        if (info!=null) activity.openProfile(info, userId);
    }
}
