/*
 * Applies the select-all checkbox. Each click replaces the pending list: checking fills it with
 * every friend id, and unchecking leaves it empty. loggedIn mirrors the checkbox, and the footer
 * shows only while it is set.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import com.RalsaRio.util.AppLog;

// Defining checkbox click event listener
class SelectAllClickListener2 implements View.OnClickListener {
	final TalkFriendList friendList;
	SelectAllClickListener2(TalkFriendList friendList){
		this.friendList = friendList;
	}
	@Override
	public void onClick(View v) {
		AppLog.logVerbose("view clicked", v.toString());									
		// A fresh list on each click drops any individual picks made before it.
		friendList.pendingFriends = new ArrayList<String>();
		if (((CheckBox)v).isChecked()){
			AppLog.logVerbose("view checked", v.toString());
			friendList.loggedIn = true;			
			for (int i=0; i< friendList.friendIds.size(); i++){
				friendList.pendingFriends.add(friendList.friendIds.get(i));
			}											
		}else{
			AppLog.logVerbose("view unchecked", v.toString());
			friendList.loggedIn = false;			
		}										
		if (friendList.loggedIn){
			friendList.footerLayout.setVisibility(View.VISIBLE);
			// Only checking redraws the rows; unchecking just hides the footer.
			friendList.friendAdapter.notifyDataSetChanged();							      									
		}else{
			friendList.footerLayout.setVisibility(View.GONE);
		}						
	}
}
