package com.RalsaRio.main;

import android.view.View;

/**
 * The dialog's Save button: keeps the file with the chosen media flags and reports the choice.
 */
class SaveClickListener implements View.OnClickListener {
	private final AfterDownloadActionDialog dialog;

	SaveClickListener(AfterDownloadActionDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.updateMediaFlags();
		dialog.sendResult(R.id.button_save);
	}
}
