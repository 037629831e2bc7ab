/*
 * Dialog button handler for AddSelector that copies its initial position into the selected index
 * and its pending lists into the reshare targets, then confirms.
 */
package com.RalsaRio.snapshots;

import android.content.DialogInterface;

class ApplyDialogListener implements DialogInterface.OnClickListener {
	final AddSelector selector;

	ApplyDialogListener(AddSelector selector) {
		this.selector = selector;
	}

	public void onClick(DialogInterface dialog, int id) {
		selector.selectedIndex = selector.initialPosition;
		selector.reshareTargets = selector.pendingLists;
		// confirmSelection runs only after both fields are copied, so it sees the values just set.
		selector.confirmSelection();
	}
}
