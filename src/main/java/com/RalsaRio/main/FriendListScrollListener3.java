/*
 * Defers avatar loading in the Facebook friend list while it is flung, and catches up when it
 * settles. A fling sets the activity's fetching flag, which the adapter checks before requesting
 * images. On idle the flag is cleared, and each visible row whose friend is in the cache manager
 * but lacks a cached image gets a requestImage call.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class FriendListScrollListener3 implements AbsListView.OnScrollListener
{
	final FBUserList activity;
	FriendListScrollListener3(FBUserList a)
	{
		activity = a;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		  
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
        // 0 is SCROLL_STATE_IDLE; touch scrolling (state 1) changes nothing here.
        if(scrollState==0)
        {
         activity.fetching = false;
         AppLog.logVerbose("scroll view", "IDLE");  
         int firstV = activity.friendList.getFirstVisiblePosition();
         int lastV = activity.friendList.getLastVisiblePosition();
        
         // The loop runs up to three positions past the last visible one, but getChildAt returns
         // null for indexes without a child, and those are skipped.
         for(int i=firstV; (i<=lastV+3)&&(i<activity.friendNames.size());i++){
          
            final View convertView = activity.friendList.getChildAt(i-firstV);
            
            if(convertView==null)
            {
              continue;
            }
            final ClickableImage friendImageView = (ClickableImage) convertView.findViewById(R.id.userLogo);
            if(friendImageView!=null)
            {
              String friend_id = (String) activity.friendNames.get(i);
              if(friend_id!=null)
              {
                CachedUser cu=null;
	             {
	               if((cu = activity.cacheManager.getUser(friend_id))!=null)
                   {
                          String urlImg;
                          urlImg = cu.avatarUrl;    
                          if(!activity.imageLoader.isCached(friend_id))
                          {
                             activity.requestImage(friend_id,urlImg,i);
                          } 
                   }
                 }
              }
            }  
         }               
		}
        else if(scrollState==2)
        {//SCROLL_STATE_FLING
    	  activity.fetching = true;
        }
	}
}
