/*
 * Handles the select-all checkbox of FriendListGroupList. It clears selectedIds first; when the
 * box is ticked, it refills the list with the leading friends up to a limit of 20 and shows a
 * toast when 20 or more exist. It then shows or hides the footer and refreshes friendAdapter, so
 * row checkboxes follow selectedIds.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

class FriendListGroupSelectAllListener implements View.OnClickListener {
    final FriendListGroupList friendListGroup;

    FriendListGroupSelectAllListener(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
    }

	public void onClick(View v) {
		AppLog.logVerbose("view clicked", v.toString());
		
		// Clearing first means that unticking leaves nothing selected.
		if(friendListGroup.selectedIds!=null&&friendListGroup.selectedIds.size()>0){
			friendListGroup.selectedIds.clear();
		}
		
		if(((CheckBox)v).isChecked()){
			AppLog.logVerbose("view checked", v.toString());
			friendListGroup.allChecked=true;
			
			int size = friendListGroup.friends.size();
			// Example: with 35 friends, the first 20 ids are added and the toast is shown; with
			// exactly 20 the toast also appears; with 12, all 12 are added and there is no toast.
			if(size>=20){
				size = 20;
				DeviceHelper.showShortToast(friendListGroup.context, "Only 20 friends can be selected now.");
			}
			else
				size=friendListGroup.friends.size();
			
			if(size>20)size=20;
			
			for(int i=0;i<size;i++){
				friendListGroup.selectedIds.add(friendListGroup.friends.get(i));
			}
		}
		else{
			AppLog.logVerbose("view unchecked", v.toString());
			friendListGroup.allChecked=false;
		}
		
		// Rows are redrawn when ticking and when unticking.
		if(friendListGroup.allChecked){
    		friendListGroup.footer.setVisibility(View.VISIBLE);
    		friendListGroup.friendAdapter.notifyDataSetChanged();
		}
    		
    	else{
    		friendListGroup.footer.setVisibility(View.GONE);
    		friendListGroup.friendAdapter.notifyDataSetChanged();
    	}
	}

}
