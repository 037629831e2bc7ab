/*
 * Save button handler: sends the dialog's result message with the typed name as obj and the type
 * index as arg1, then closes the dialog.
 */
package com.RalsaRio.main;

import android.view.View;

class SaveClickListener2 implements android.view.View.OnClickListener {
	final FileSaveDialog dialog;

	SaveClickListener2(FileSaveDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.resultMessage.obj = dialog.filenameEdit.getText();
		dialog.resultMessage.arg1 = dialog.typeSpinner.getSelectedItemPosition();
		// The message must have a target handler, which is the receiver of both values.
		dialog.resultMessage.sendToTarget();
		
		dialog.dismiss();
	}
}
