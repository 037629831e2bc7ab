/*
 * Removes a selected user's avatar chip. The id is read from the ClickableImage payload and
 * dropped with its nickname from the selection lists, and the chip leaves friendMap and the
 * layout.
 */
package com.RalsaRio.main;

import android.view.View;

class NearMeRemoveListener implements View.OnClickListener
{	    	
    final NearMeList activity;

    NearMeRemoveListener(NearMeList c) {activity=c;}

	@Override
	public void onClick(View v)
    {
		ClickableImage img=(ClickableImage)v;
    	String uid=(String)img.getPayload();
    	if (activity.selectedIds.contains(uid))
    	{
    		activity.selectedIds.remove(uid);
        	CachedUser info=activity.friendCache.getInfo(uid);
    		activity.selectedNames.remove(info.nickname);
    	}
    	activity.friendMap.remove(img);
    	activity.selectFriendsLayout.removeView(img);
    	// The label shows the remaining count, e.g. "OK ( 2 )", and the button is disabled once
    	// none are left.
    	activity.okButton.setText("OK ( "+activity.selectedIds.size()+" )");
    	if (activity.selectedIds.size()==0) activity.okButton.setEnabled(false);
    }
}
