/*
 * Keeps FriendList.checkedUsers in step with one row's checkbox: a tick adds the row's id, an
 * untick removes it. The footer stays visible only while the list is non-empty. Every click also
 * unticks titleCheckBox and clears allChecked, and there is no selection limit.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class FriendSelectClickListener2 implements View.OnClickListener {
    final FriendList friendList;

    FriendSelectClickListener2(FriendList friendList) {
        this.friendList = friendList;
        
    }

    public void onClick(View view) {
    	// The view's list position maps the clicked box back to an id in users.
    	Integer Vpos =friendList.listView.getPositionForView(view);
    	String uid = friendList.users.get(
                Vpos.intValue());
    	
    	// If checkedUsers is null, nothing changes except the select-all reset below.
    	if(friendList.checkedUsers!=null&&uid!=null){
	    	if(((CheckBox) view).isChecked()&&!friendList.checkedUsers.contains(uid)){
	    		friendList.checkedUsers.add(uid);
	    		((CheckBox)view).setChecked(true);
	    	}
	    	else if(!((CheckBox) view).isChecked()&&friendList.checkedUsers.contains(uid)){
	    		friendList.checkedUsers.remove(uid);
	    		((CheckBox)view).setChecked(false);
	    	}
    	
	    	if(friendList.checkedUsers.size()>0)
	    		friendList.footer.setVisibility(View.VISIBLE);
	    	else
	    		friendList.footer.setVisibility(View.GONE);
    	}
    	
    	// Any single-row change ends the select-all state, even when the click ticks the box
    	// again.
    	if(friendList.allChecked){
    		friendList.allChecked=false;
    		friendList.titleCheckBox.setChecked(false);
    	}
    }

}
