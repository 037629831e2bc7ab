/*
 * On click, updates the dialog's media flags first and then sends the make-default button id as
 * the dialog's result.
 */
package com.RalsaRio.main;

import android.view.View;

class MakeDefaultClickListener implements View.OnClickListener {

	private final AfterDownloadActionDialog dialog;

	MakeDefaultClickListener(AfterDownloadActionDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.updateMediaFlags();
		dialog.sendResult(R.id.button_make_default);
	}
}
