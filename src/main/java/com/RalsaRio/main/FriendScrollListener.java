/*
 * Scroll listener that controls when avatar images are requested for a FriendListGroupListBase
 * list. During a fling it sets owner.fetched, and FriendListAdapter7 checks that flag to hold back
 * image requests while rows fly past. When scrolling stops it clears the flag. It then requests
 * images for the shown rows whose user is cached but whose image is not.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class FriendScrollListener implements AbsListView.OnScrollListener
{

    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    FriendScrollListener(FriendListGroupListBase owner)
    {
        // onScroll does nothing; only changes of scroll state trigger work.
        this.owner = owner;
    }
    
    @Override
    public void onScroll(AbsListView view, int first, int count, int total)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // when scrolling stops, request the icon images of the visible rows
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // Clearing fetched first lets rows bound from now on request their own images again.
            owner.fetched = false;
            AppLog.logVerbose("scroll view", "IDLE");
            // Positions are adapter positions, while getChildAt below counts from the first
            // visible row, hence the i - start index.
            int start = owner.listView.getFirstVisiblePosition();
            int end = owner.listView.getLastVisiblePosition();

            // Example: with rows 10 to 17 visible, i runs from 10 to 20 and child indexes 0 to 10
            // are tried; positions at or past friendIds.size() end the loop.
            for (int i = start; i <= (end + 3); i++)
            {
                if (i >= owner.friendIds.size())
                {
                    break;
                }
                View child = owner.listView.getChildAt(i - start);
                // Positions without a child view are skipped rather than ending the loop.
                if (child == null)
                {
                    continue;
                }
                ClickableImage userLogo = (ClickableImage) child.findViewById(R.id.userLogo);
                // Rows built from a layout without a userLogo view are skipped.
                if (userLogo == null)
                {
                    continue;
                }
                String userId = owner.friendIds.get(i);
                if (userId != null)
                {
                    CachedUser cachedUser = owner.mediaHelper.getUser(userId);
                    // Only users already in the owner's cache can be requested, because their
                    // avatarUrl comes from that cache entry.
                    if (cachedUser != null && !owner.dataHelper.isCached(userId))
                    {
                        owner.requestImage(userId, cachedUser.avatarUrl, i);
                    }
                }
            }
        }
        else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
        {
            // Other scroll states, such as touch scrolling, leave the flag as it is.
            owner.fetched = true;
        }
    }
    

}
