/*
 * Handles a tick on one friend row in FriendListGroupList. It keeps selectedIds in step with the
 * checkbox and shows the footer only while something is selected. A new tick beyond 20 selections
 * is refused with a toast and the box is unticked. Any other click also unticks the select-all box
 * and clears allChecked.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.DeviceHelper;

class FriendListGroupSelectClickListener implements View.OnClickListener {
    final FriendListGroupList friendListGroup;

    FriendListGroupSelectClickListener(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
        
    }

	/**
	 * onClick() event handler for the checkbox of a single friend row
	 */
    public void onClick(View view) {
    	// Get position of user clicked
    	Integer Vpos =friendListGroup.listView.getPositionForView(view);
    	// The view's list position maps the clicked box back to an id in friends.
    	String uid = friendListGroup.friends.get(
                Vpos.intValue());
    	
    	if(friendListGroup.selectedIds!=null&&uid!=null){
	    	// Both branches check membership, so an id is never added twice and no missing id is
	    	// removed.
	    	if(((CheckBox) view).isChecked()&&!friendListGroup.selectedIds.contains(uid)){
	    		// check if 20 friends exceeds
	    		if(friendListGroup.selectedIds.size()>=20){
	    			DeviceHelper.showShortToast(friendListGroup.context, "Only 20 friends can be selected now.");
	    			((CheckBox)view).setChecked(false);
	    			return;
	    		}
	    		friendListGroup.selectedIds.add(uid);
	    		((CheckBox)view).setChecked(true);
	    	}
	    	else if(!((CheckBox) view).isChecked()&&friendListGroup.selectedIds.contains(uid)){
	    		friendListGroup.selectedIds.remove(uid);
	    		((CheckBox)view).setChecked(false);
	    	}
    	
	    	if(friendListGroup.selectedIds.size()>0)
	    		friendListGroup.footer.setVisibility(View.VISIBLE);
	    	else
	    		friendListGroup.footer.setVisibility(View.GONE);
    	}
    	
    	// Reached only when the limit above did not refuse the tick.
    	if(friendListGroup.allChecked){
    		friendListGroup.allChecked=false;
    		friendListGroup.selectAllBox.setChecked(false);
    	}
    }

}
