/*
 * Submits the upload dialog. It fills the pending Message with the typed name and a bundle holding
 * the chosen type, category and optional size, sends it to its target, then closes the dialog.
 */
package com.RalsaRio.main;

import android.os.Bundle;
import android.view.View;

class UploadDialogSubmitListener implements View.OnClickListener {
	final UploadDialog dialog;

	UploadDialogSubmitListener(final UploadDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Because message is set to null after sending, a second click does nothing.
		if (dialog.message != null) {
			dialog.message.obj = dialog.filenameField.getText();
			Bundle b = new Bundle();
			b.putString("type",
					dialog.typeNames.get(dialog.typeSpinner
							.getSelectedItemPosition()));
			b.putString("category", dialog.categoryKeys[dialog.categorySpinner
					.getSelectedItemPosition()]);
			// The size index is added only when the dialog offers size options.
			if (dialog.sizeOptions != null) {
				b.putInt("size", dialog.sizeSpinner
					.getSelectedItemPosition());
			}
			dialog.message.setData(b);

			// Any exception from sending is ignored, and the message is still cleared and the
			// dialog closed.
			try {
				dialog.message.sendToTarget();
			} catch (Exception e) {
			}
			dialog.message = null;
			dialog.dismiss();
		}
	}
}
