/*
 * Keeps the selection list in step with a friend row's checkbox. The row position maps to a user
 * id, that id is added or removed, and the footer is shown whenever anything is selected.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class FriendCheckListener4 implements View.OnClickListener {
	final FriendListPMM pmm;

	FriendCheckListener4(FriendListPMM pmm) {
		this.pmm = pmm;
	}
	
	@Override
    public void onClick(View v) {
		Integer p = pmm.friendListView.getPositionForView(v);
		String userId = FriendListPMM.friendList.get(p);
		
		if(pmm.selectedIds != null && userId != null) {
			if(((CheckBox)v).isChecked() && !pmm.selectedIds.contains(userId)) {
				pmm.selectedIds.add(userId);
				((CheckBox)v).setChecked(true);
			} else if(!((CheckBox)v).isChecked() && pmm.selectedIds.contains(userId)) {
				pmm.selectedIds.remove(userId);
				((CheckBox)v).setChecked(false);
			}
			if (pmm.selectedIds.size() > 0) {
				pmm.footer.setVisibility(View.VISIBLE);
			} else {
				pmm.footer.setVisibility(View.GONE);
			}
		}
		// After a select-all, the first single tap clears the header checkbox, because the
		// selection may no longer hold every friend.
		if(pmm.pendingUncheck) {
			pmm.pendingUncheck = false;
			pmm.titleCheckBox.setChecked(false);
		}
    }
}
