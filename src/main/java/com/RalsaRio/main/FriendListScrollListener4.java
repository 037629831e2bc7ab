package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class FriendListScrollListener4 implements AbsListView.OnScrollListener {
    final FriendList friendList;

    FriendListScrollListener4(FriendList friendList) {
        this.friendList = friendList;
    }

    public void onScroll(AbsListView absListView, int first, int count, int total) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    	
        // Logos are queued only once scrolling stops. During a fling, reloadTop is set and
        // getView skips logo loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        	this.friendList.reloadTop = false;
        	
        	AppLog.logVerbose("scroll view", "IDLE");
        	
        	int first = friendList.listView.getFirstVisiblePosition();
			int last = friendList.listView.getLastVisiblePosition();
			// also load logos for a few rows below the visible ones
			for(int i=first;i<=last+3  &&  i<friendList.users.size();i++){
				// getChildAt takes an index relative to the first visible row. With first=10 and
				// last=15 the loop reaches 18, but children 6 to 8 do not exist and are skipped.
				View v=friendList.listView.getChildAt(i-first);
				if(v==null) continue; 
				ClickableImage img = (ClickableImage)v.findViewById(R.id.userLogo);
				if(img==null) continue;
				String uid = friendList.users.get(i);
	            if(uid!=null){
	            	// Only users already in the cache get a logo queued.
	            	CachedUser cUser = friendList.userCache.getUser(uid);
					if(cUser!=null){
						// cached user found
						friendList.queueLogo(uid, cUser.avatarUrl, i, img);
					}
	            }
			}
        }
        else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
        	this.friendList.reloadTop = true;
        }
    }

}
