/*
 * Quick-action menu item that closes the menu, then asks the picker to show its delete menu,
 * passing the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class QuickActionMarkListener implements View.OnClickListener {
    final TalkInboxPicker picker;
    final QuickActionMenu quickAction;

	QuickActionMarkListener(TalkInboxPicker picker, QuickActionMenu quickAction) {
		this.picker = picker;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View view) {
		quickAction.dismiss();
		picker.showDeleteMenu(view);
		
	}
}
