/*
 * Header checkbox handler that replaces the selection. Checked selects every friend id and marks
 * the header to be cleared on the next single tap, while unchecked selects none.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

class SelectAllListener3 implements View.OnClickListener {
	
	final FriendListPMM pmm;
	
	SelectAllListener3(FriendListPMM pmm) {
		this.pmm = pmm;
	}
	
	@Override
    public void onClick(View v) {
		
		pmm.selectedIds = new ArrayList<String>();
	
		if(((CheckBox)v).isChecked()) {
			pmm.pendingUncheck = true;
			for(int i = 0; i < FriendListPMM.friendList.size(); i++) {
				pmm.selectedIds.add(FriendListPMM.friendList.get(i));
			}
		} else {
			pmm.pendingUncheck = false;
		}
		
		if(pmm.pendingUncheck) {
			pmm.footer.setVisibility(View.VISIBLE);
			// The rows are rebound so their checkboxes follow the new selection.
			pmm.friendAdapter.notifyDataSetChanged();
		} else {
			pmm.footer.setVisibility(View.GONE);
			pmm.friendAdapter.notifyDataSetChanged();
		}
		
	}
}
