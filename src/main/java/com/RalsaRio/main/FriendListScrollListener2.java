/*
 * Requests missing friend avatars when the list stops scrolling, and marks flings through the
 * loginPrompted flag. It checks rows from the first visible one to three past the last visible
 * one. A request goes out only for a row whose user is in the store and whose image is not yet
 * cached.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class FriendListScrollListener2 implements AbsListView.OnScrollListener{
	final TalkFriendList friendList;
	FriendListScrollListener2(TalkFriendList friendList){
		this.friendList = friendList;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		  switch(scrollState) {
		  case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			  // loginPrompted is set when a fling starts and stays set until the next idle state.
			  friendList.loginPrompted = false;
			  AppLog.logVerbose("scroll view", "IDLE");
			  int firstVisibile = friendList.friendListView.getFirstVisiblePosition();
			  int lastVisibile = friendList.friendListView.getLastVisiblePosition(); 
			  // For example, with positions 10 to 15 visible in a 40-friend list, positions 10
			  // through 18 are checked; the size bound stops the loop early near the end.
			  for (int i=firstVisibile ; i<=lastVisibile+3 && i<friendList.friendIds.size(); i++) {
				  // Children are indexed from the first visible row. Positions past the visible
				  // rows usually have no child, so they return null and are skipped.
				  View childView = friendList.friendListView.getChildAt(i - firstVisibile);
				  // only rows that show a user logo
				  if (childView != null){
					  ClickableImage logoView = (ClickableImage)childView.findViewById(R.id.userLogo);
					  if (logoView != null){
				    	  String fid = friendList.friendIds.get(i);
				      	  if (fid != null){
				      		CachedUser user = friendList.friendStore.getUser(fid);
				      	    if (user != null && !friendList.imageLoader.isCached(fid)) {				      	    	     	    	
				      	    	 friendList.requestFriendImage(fid, user.avatarUrl, i);
					        }
				      	 }
					  }
				  }
			  }
			  break;
		  case AbsListView.OnScrollListener.SCROLL_STATE_FLING:		  		  
			  friendList.loginPrompted = true;
			  break;
		  }
		 }

     @Override
     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
    }
    }
