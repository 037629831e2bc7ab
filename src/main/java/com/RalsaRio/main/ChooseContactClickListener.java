/*
 * On click, updates the dialog's media flags first and then sends the choose-contact button id as
 * the dialog's result.
 */
package com.RalsaRio.main;

import android.view.View;

class ChooseContactClickListener implements View.OnClickListener {
	private final AfterDownloadActionDialog dialog;

	ChooseContactClickListener(AfterDownloadActionDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.updateMediaFlags();
		dialog.sendResult(R.id.button_choose_contact);
	}
}
