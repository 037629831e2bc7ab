/*
 * Opens a user's profile from an avatar tap, where the id is the ClickableImage payload, or from a
 * row tap, where the id comes from friendIds at the row's list position.
 */
package com.RalsaRio.main;

import android.view.View;

class NearMeItemClickListener implements View.OnClickListener
{	
    final NearMeList activity;

    NearMeItemClickListener(NearMeList c) {activity=c;}

	@Override
	public void onClick(View v)
    {
		int position=-1;
		String userId=null;
		if (v.getId()==R.id.userLogo)
		{
			userId=(String)((ClickableImage)v).getPayload();
		}
		else
		{
			position=activity.friendListView.getPositionForView(v);
        	userId=activity.friendIds.get(position);
		}
        CachedUser info=activity.friendCache.getInfo(userId);
        if (info!=null)	activity.openProfile(info, userId);
    }
}
