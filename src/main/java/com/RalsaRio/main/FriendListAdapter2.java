/*
 * Builds the rows of the friend-picking list. Each position is looked up in the owner's
 * searchResults to get a user id, and that user's cached nickname fills a friend_item row. The
 * row's checkbox is ticked when selectedIds holds the id. All rows share the owner's check and tap
 * listeners, and a logo download is requested only when the user is cached and intentHandled is
 * false. An exception while filling a row is logged, and the partly filled row is still returned.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

	class FriendListAdapter2 extends ArrayAdapter  {
		final GroupTalkFriendList friendList;

	    public FriendListAdapter2(GroupTalkFriendList friendList, Context context, int textViewResourceId, ArrayList objects) {
	            super(context, textViewResourceId,  objects);
	            this.friendList = friendList;
	    }
	    

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	String id = friendList.searchResults.get(position);
	      	// A missing id returns the recycled view untouched; a user not in the cache gets a row
	      	// with an empty name.
	      	if (id == null)
	      		return convertView;
	      	
			CachedUser user = friendList.userCache.getUser(id);
	        
        	// Reuses the recycled row when there is one; otherwise it inflates friend_item without
        	// attaching it, because the list attaches rows itself.
        	if (convertView == null) {
	        	LayoutInflater inflater = friendList.getLayoutInflater();
	        	convertView = inflater.inflate(R.layout.friend_item, parent, false);
	        }
	        TextView fetchMoreTV = (TextView) convertView.findViewById(R.id.fetchMore);
	        ImageView wheelAnim_IV= (ImageView) convertView.findViewById(R.id.wheelAnim);
	        LinearLayout userEntry = (LinearLayout) convertView.findViewById(R.id.userEntry);
	        ImageView onlineImage = (ImageView) convertView.findViewById(R.id.online);
	        ClickableImage userLogo = (ClickableImage) convertView.findViewById(R.id.userLogo);
	        CheckBox chkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

	        try {
	            TextView nickName = (TextView) convertView.findViewById(R.id.friendName);
	            
	            nickName.setText(user != null ? user.nickname : "");
	            // Each visibility and the check state are set on every call, since a recycled row
	            // keeps whatever state its previous position left.
	            userEntry.setVisibility(View.VISIBLE);
	            fetchMoreTV.setVisibility(View.GONE);
            wheelAnim_IV.setVisibility(View.GONE);
            onlineImage.setVisibility(View.GONE);
	            chkBox.setVisibility(View.VISIBLE);
	            chkBox.setOnClickListener(friendList.friendCheckListener);
	            if (friendList.selectedIds != null && friendList.selectedIds.contains(id))
	            chkBox.setChecked(true);
            else
            	chkBox.setChecked(false);
	            if (user != null && friendList.intentHandled == false)
	            	friendList.requestUserLogo(id, user.avatarUrl, position, userLogo);
	       } catch (Exception e) {
	            	AppLog.logDebug("FFM", "getview1 exception " + position + ", exception=" + e.toString());
	        }

      // The row tap listener is attached outside the try block, so it is set even when filling the
      // row failed.
      convertView.setOnClickListener(friendList.friendTapListener);

	        
	        return convertView;
	    }
	}
