/*
 * Handles the upload screen's submit button in one of two modes, chosen by activity.started. When
 * started is true, at least one photo must be selected before the upload begins. Otherwise the
 * chosen type, category, album, title and flags are packed into a result Intent for the caller.
 * The activity then finishes in every case except when the select-photos prompt is shown.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class UploadSubmitClickListener implements View.OnClickListener {
	final UploadActivity activity;

	UploadSubmitClickListener(final UploadActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (activity.started) {
			if (activity.selectedUris.size() == 0) {
				String title = activity.getString(R.string.promptphotoselcetionforupload);
				new AlertDialog.Builder(activity)
						.setTitle(title).setMessage(null)
						.setPositiveButton(R.string.alert_ok_button,
								new UploadPromptOkListener(this)).show();
				// Returning here keeps the activity open so the user can pick photos.
				return;
			}
			activity.startUpload();
			Toast
					.makeText(
							activity,
							"Your photos are being uploaded. Check status bar for progress.",
							Toast.LENGTH_LONG).show();
		} else {
			activity.unusedFlag = true;
			CharSequence text = activity.filenameField
					.getText();
			Bundle b = new Bundle();
			b
					.putString(
							"type",
							activity.typeNames
									.get(activity.typeSpinner
											.getSelectedItemPosition()));
			b
					.putString(
							"category",
							activity.categoryKeys[activity.categorySpinner
									.getSelectedItemPosition()]);
			try {
				// If the album list is empty or nothing is selected, the lookup throws and the
				// album extra is left out.
				b.putString("album", activity.albumIds
						.get(activity.albumSpinner.getSelectedItemPosition()));
			} catch (Exception ex) {
			}
			// A null title text leaves the title extra out.
			if (text != null) {
				b.putString("title", text.toString());
			}
			if (activity.isManaged)
				b.putBoolean("m", true);
			// share is set only when the box exists, is checked, and the type spinner is not at
			// position 2.
			if (activity.shareFriendsBox != null
					&& activity.shareFriendsBox.isChecked())
				if(activity.typeSpinner.getSelectedItemPosition() != 2) {
					b.putBoolean("share", true);
				}
			Intent i = new Intent();
			i.putExtras(b);
			// The caller reads these extras from the RESULT_OK intent once the finish below takes
			// effect.
			activity.setResult(Activity.RESULT_OK, i);
		}
		activity.finish();
	}
}
