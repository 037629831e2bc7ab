/*
 * Holds back avatar loading in the visitor list during a fling and loads the visible avatars once
 * it rests. A fling sets reloading, which stops VistorAdapter.getView from loading images. Idle
 * clears the flag and calls loadImageAsync for each on-screen row that has a view, an avatar
 * image, an id and a cached user.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class VistorScrollListener implements AbsListView.OnScrollListener
{
	final MyVistorList activity;
	
    VistorScrollListener(MyVistorList c) {activity=c;}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState==android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
        	activity.reloading=false;
            AppLog.logVerbose("scroll view", "IDLE");
            int firstItem=activity.listView.getFirstVisiblePosition();
            int lastItem=activity.listView.getLastVisiblePosition();
           
            // Positions up to three past the last visible one are tried, but getChildAt returns
            // null past the shown children, so those are skipped. For example, with 0 to 9
            // visible, positions 0 to 12 are tried and 0 to 9 are loaded.
            for (int i=firstItem; i<=lastItem+3; i++)
            {
                if (i>=activity.userIds.size()) break;
                View convertView=activity.listView.getChildAt(i-firstItem);
                if (convertView==null) continue;
                ClickableImage imageView=(ClickableImage) convertView.findViewById(R.id.userLogo);
                if (imageView==null) continue;
                String userId=activity.userIds.get(i);
                if (userId==null) continue;
                ChatterInfo info=activity.userCache.getInfo(userId);
                if (info==null) continue;
                activity.loadImageAsync(userId, info.avatarUrl, i, imageView);
            }
        }else if (scrollState==android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING) activity.reloading=true;
    }
}
