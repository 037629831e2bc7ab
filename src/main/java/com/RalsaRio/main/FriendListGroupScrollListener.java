/*
 * Controls when friend logos load for FriendListGroupList. A fling sets loadingFlag, which makes
 * FriendListGroupAdapter skip queueLogo. When scrolling stops, the flag is cleared and logos are
 * queued for the visible rows and up to three rows after them.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class FriendListGroupScrollListener implements AbsListView.OnScrollListener {
    final FriendListGroupList friendListGroup;

    FriendListGroupScrollListener(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
    }

    public void onScroll(AbsListView absListView, int i, int j, int k) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    	
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        	friendListGroup.loadingFlag=false;
        	
        	AppLog.logVerbose("scroll view", "IDLE");
        	
        	// Example: first 10 and last 17 give i from 10 to 20, capped below friends.size().
        	// getChildAt has children only for rows on screen, so later indexes return null and
        	// are skipped.
        	int first = friendListGroup.listView.getFirstVisiblePosition();
			int last = friendListGroup.listView.getLastVisiblePosition();
			
			for(int i=first;i<=last+3  &&  i<friendListGroup.friends.size();i++){
				View v=friendListGroup.listView.getChildAt(i-first);
				if(v==null)continue; 
				ClickableImage img = (ClickableImage)v.findViewById(R.id.userLogo);
				if(img==null)continue;
				
				
				String uid = friendListGroup.friends.get(i);
	            if(uid!=null){
	            	CachedUser cUser = friendListGroup.userCache.getUser(uid);
					// Users missing from userCache are skipped, since no avatar URL is known for
					// them.
					if(cUser!=null){
						// cached user found, load the logo unless it is already cached
						if(!friendListGroup.imageLoader.isCached(uid)){
							friendListGroup.queueLogo(uid, cUser.avatarUrl, i);
						}
					}
	            }
			}
        }
        else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
        	// Only SCROLL_STATE_FLING sets the flag; a touch scroll leaves it as it was.
        	friendListGroup.loadingFlag = true;
        }
    }

}
