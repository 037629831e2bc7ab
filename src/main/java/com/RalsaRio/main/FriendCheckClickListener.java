/*
 * Keeps the pending friend selection in step with a row checkbox. Checking adds that row's friend
 * id, unchecking removes it, and the footer shows while any friend is pending. Any individual
 * click also clears the select-all state and its title checkbox.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class FriendCheckClickListener implements View.OnClickListener {
	final TalkFriendList friendList;
	FriendCheckClickListener(TalkFriendList friendList){
		this.friendList = friendList;
	}
	@Override
	public void onClick(View v){
		// The row index from the list view selects the id in friendIds, so the two must stay
		// aligned.
		Integer pos = friendList.friendListView.getPositionForView(v);
		String fid = friendList.friendIds.get(pos);					
		if (friendList.pendingFriends != null && fid != null) {
			// The contains checks keep each id in the list at most once.
			if (((CheckBox)v).isChecked() && !friendList.pendingFriends.contains(fid)){						
				friendList.pendingFriends.add(fid);
				((CheckBox)v).setChecked(true);					
			}else if (!((CheckBox)v).isChecked() && friendList.pendingFriends.contains(fid)){
			    friendList.pendingFriends.remove(fid);							    
			    ((CheckBox)v).setChecked(false);
			}								
			if (friendList.pendingFriends.size() > 0){
				friendList.footerLayout.setVisibility(View.VISIBLE);							    
			}else{									
				friendList.footerLayout.setVisibility(View.GONE);															
			}	
	   }
	   if (friendList.loggedIn){
		  friendList.loggedIn = false;
		  friendList.titleCheckBox.setChecked(false);								   
	  }
   }
}
