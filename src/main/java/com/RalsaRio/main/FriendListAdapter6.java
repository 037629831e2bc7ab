/*
 * Builds each row of the friend list from FriendList's shared state: the id at a position in
 * users, its CachedUser from userCache, and the onlineOnly, checkedUsers, reloadTop and
 * profileMode flags. In onlineOnly mode a row shows a checkbox that is bound to itemClickListener
 * and ticked from checkedUsers; otherwise it shows the online icon. When the last row is drawn
 * while fewer users are loaded than count, that row becomes a spinner and a FriendListFetchTask5
 * starts. That task appends users and calls notifyDataSetChanged on this adapter.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.RalsaRio.util.AppLog;

/**
 * getView reads ids from friendList.users by position, while ArrayAdapter takes its row count from
 * the fidList passed in, so the two lists must line up.
 */
class FriendListAdapter6 extends ArrayAdapter {

    final FriendList friendList;

    public FriendListAdapter6(FriendList friendlist, Context context, int resourceId, ArrayList fidList) {
        super(context, resourceId, fidList);
        friendList = friendlist;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
    	
    	String uid =  friendList.users.get(position);
    	// A row with no id returns contentView unchanged; that view can be null. A user not
    	// cached gets a row with an empty name.
    	if(uid==null)
    		return contentView;
    	
    	CachedUser cUser = friendList.userCache.getUser(uid);
        
        // Reuses a recycled row when the list passes one, otherwise inflates friend_item. The name
        // and visibilities are set again below because a recycled row may still show a previous
        // user or the spinner state.
        View convertView = contentView;
        if (convertView == null) {
            convertView = friendList.getLayoutInflater().inflate(R.layout.friend_item, parent, false);
            
        }
        TextView rowMore = (TextView)convertView.findViewById(R.id.fetchMore);
        ImageView imgview = (ImageView)convertView.findViewById(R.id.wheelAnim);
        
        LinearLayout userEntry = (LinearLayout) convertView.findViewById(R.id.userEntry);
        ImageView onlineView = (ImageView) convertView.findViewById(R.id.online);
        ClickableImage iconIV = (ClickableImage) convertView.findViewById(R.id.userLogo);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        
        
        try{
        	
        	TextView userName = (TextView) convertView.findViewById(R.id.friendName);
        	userName.setText(cUser != null ? cUser.nickname : "");
        	
        	// Restores the normal entry and hides the spinner parts, which a row that was once the
        	// last row may still show.
        	userEntry.setVisibility(View.VISIBLE);
            rowMore.setVisibility(View.GONE);
            imgview.setVisibility(View.GONE);
        	
            if(this.friendList.onlineOnly){
            	onlineView.setVisibility(View.GONE);
            	checkBox.setVisibility(View.VISIBLE);
            	checkBox.setOnClickListener(friendList.itemClickListener);
            	
            	// The tick comes from checkedUsers by id rather than from the view, so a recycled
            	// checkbox does not carry over a previous row's state.
            	if(friendList.checkedUsers!=null&&friendList.checkedUsers.contains(uid))
            		checkBox.setChecked(true);
            	else
            		checkBox.setChecked(false);
            	
            	
            }
            else{
            	checkBox.setVisibility(View.GONE);
                // Only a logged-in user shows the icon. Others use INVISIBLE, so the row keeps the
                // icon's space.
                if(cUser != null && cUser.loggedIn){
                	onlineView.setVisibility(View.VISIBLE);
                }
                else{
               		onlineView.setVisibility(View.INVISIBLE);
                }
            }
            
            // While reloadTop is true, which the scroll listener sets during a fling, no logo is
            // queued here; that listener queues logos for the visible rows once scrolling stops.
            if(cUser != null && !friendList.reloadTop){
				friendList.queueLogo(uid, cUser.avatarUrl, position, iconIV);
			}
            
        }catch(Exception e){
        	// Any failure while binding is only logged, and the row is still returned, possibly
        	// only partly bound.
        	AppLog.logDebug("FFM","getview1 exception "+position+", exception="+e.toString());
        }
        
        // Example: with count 120 and 50 users loaded, drawing position 49 hides that user's
        // entry, shows the spinner and starts a fetch. Once users.size() reaches count, the last
        // row stays a normal entry.
        if(position+1==friendList.users.size()){
			// last item
        	if (friendList.users.size() < friendList.count) {
        		userEntry.setVisibility(View.GONE);
                rowMore.setVisibility(View.VISIBLE);
                imgview.setVisibility(View.VISIBLE);
                
                // Needs wheelAnim's drawable to be an AnimationDrawable, and this cast sits
                // outside any try.
                AnimationDrawable frame = (AnimationDrawable)imgview.getDrawable();
           	  
           	    frame.start();
           	 
                try {                         
             		// A task can start on each bind of the last row; FriendListFetchTask5 returns
             		// without a request while hasMore is still set by an earlier fetch.
             		new FriendListFetchTask5(friendList).execute(new String[]{friendList.uid});
            	} 
             	catch(Exception e) {
             		AppLog.logVerbose("friendlist downloader exception", e.toString());
             	}
        	}
        		            
		}
        
        // In profileMode, taps anywhere on the row go to avatarClickListener.
        if(friendList.profileMode){
        	convertView.setOnClickListener(friendList.avatarClickListener);
        }  
        return convertView;
    }

}
