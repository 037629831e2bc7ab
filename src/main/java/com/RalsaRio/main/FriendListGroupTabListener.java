/*
 * Switches FriendListGroupList between its three tabs by setting action, and hides the select-all
 * box for every tab. "all" also sets needsReload before refreshView, while "groupList" calls
 * refreshView without it. "search" does not call refreshView; it hides the list, shows the search
 * row and leaves the query to FriendSearchClickListener.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListGroupTabListener implements View.OnClickListener {

	final FriendListGroupList friendListGroup;

	FriendListGroupTabListener(FriendListGroupList friendListGroup) {
		this.friendListGroup = friendListGroup;
	}

	public void onClick(View v) {
		friendListGroup.selectAllBox.setVisibility(View.GONE);
    	if(v==friendListGroup.allButton){
    		friendListGroup.action = "all";
    		
    		friendListGroup.needsReload=true;
    		
    		friendListGroup.refreshView();
    	}else 
    	if(v==friendListGroup.groupButton){
    		friendListGroup.action = "groupList";

    		friendListGroup.refreshView();
    	}else
    	if(v==friendListGroup.searchButton){
    		friendListGroup.action = "search";
    		
    		friendListGroup.listLayout.setVisibility(View.GONE);
    		friendListGroup.searchRow.setVisibility(View.VISIBLE);
    		
    		friendListGroup.titleView.setText("Search Friends");
    		
    		friendListGroup.updateTabs();
    	}		
	}

}
