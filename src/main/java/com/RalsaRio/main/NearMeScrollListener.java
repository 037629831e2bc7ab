/*
 * Holds back avatar loading in the nearby-users list while it flings and loads the shown rows once
 * it comes to rest. A fling sets reloadFlag, which stops NearMeAdapter.getView from fetching. Idle
 * clears the flag and calls fetchImage for each row that has a view, an avatar image, an id and a
 * cached user.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class NearMeScrollListener implements AbsListView.OnScrollListener
{	
	final NearMeList activity;
    NearMeScrollListener(NearMeList c) {activity=c;}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState==android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
        	activity.reloadFlag=false;
            AppLog.logVerbose("scroll view", "IDLE");
            int firstItem=activity.friendListView.getFirstVisiblePosition();
            int lastItem=activity.friendListView.getLastVisiblePosition();
           
            // The loop tries up to three positions past the last visible one, e.g. 0 to 12 when 0
            // to 9 are visible. getChildAt returns null past the shown children, so those extra
            // positions are skipped, and the size check stops at the list end.
            for (int i=firstItem; i<=lastItem+3; i++)
            {
                if (i>=activity.friendIds.size()) break;
                View convertView=activity.friendListView.getChildAt(i-firstItem);
                if (convertView==null) continue;
                ClickableImage imageView=(ClickableImage) convertView.findViewById(R.id.userLogo);
                if (imageView==null) continue;
                String userId=activity.friendIds.get(i);
                if (userId==null) continue;
                CachedUser info=activity.friendCache.getInfo(userId);
                if (info==null) continue;
                activity.fetchImage(userId, info.avatarUrl, i, imageView);
            }
        }else if (scrollState==android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING) activity.reloadFlag=true;
    }
}
