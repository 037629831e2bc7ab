/*
 * Quick-action menu item that closes the menu, then asks the picker to show its options menu for
 * the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class QuickActionViewListener2 implements View.OnClickListener {
    final TalkInboxPicker picker;
    final QuickActionMenu quickAction;

	QuickActionViewListener2(TalkInboxPicker picker, QuickActionMenu quickAction) {
		this.picker = picker;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View view) {
		quickAction.dismiss();
		
		picker.showOptionsMenu(view);
	}
}
