/*
 * Handles the select-all checkbox of FriendList. Each click replaces checkedUsers with a new list,
 * filled with every loaded user id when ticked and left empty when unticked. The footer follows
 * allChecked, and the adapter is refreshed so row checkboxes show the new selection.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import com.RalsaRio.util.AppLog;

class FriendSelectAllListener implements View.OnClickListener {
    final FriendList friendList;

    FriendSelectAllListener(FriendList friendList) {
        this.friendList = friendList;
    }

	public void onClick(View v) {
		AppLog.logVerbose("view clicked", v.toString());
		
		friendList.checkedUsers=new ArrayList<String>();
		if(((CheckBox)v).isChecked()){
			AppLog.logVerbose("view checked", v.toString());
			friendList.allChecked=true;
			// There is no cap here: 70 loaded users give 70 entries, and only loaded users are
			// included.
			for(int i=0;i<friendList.users.size();i++){
				friendList.checkedUsers.add(friendList.users.get(i));
			}
		}
		else{
			AppLog.logVerbose("view unchecked", v.toString());
			friendList.allChecked=false;
		}
		
		// Rows are redrawn on every click, so their boxes match the selection.
		if(friendList.allChecked){
    		friendList.footer.setVisibility(View.VISIBLE);
    		friendList.adapter.notifyDataSetChanged();
		}
    		
    	else{
    		friendList.footer.setVisibility(View.GONE);
    		friendList.adapter.notifyDataSetChanged();
    	}
	}

}
