/*
 * Handles ShareActivity's submit button in two modes. In upload mode it needs at least one
 * selected photo, starts the upload and shows a toast. Otherwise it packs the form choices into a
 * result Intent. Both paths finish the activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class ShareSubmitClickListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareSubmitClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.uploadMode) {
			// With no photos it only shows an alert and returns, so the activity stays open.
			if (ShareActivity.selectedPhotos.size() == 0) {
				String title = activity.getString(R.string.promptphotoselcetionforupload);
				new AlertDialog.Builder(activity).setTitle(title).setMessage(null)
						.setPositiveButton(R.string.alert_ok_button, new AlertOkListener(this)).show();
				return;
			}
			activity.startUpload();
			Toast.makeText(activity, "Your photos are being uploaded. Check status bar for progress.", Toast.LENGTH_LONG).show();
		} else {
			activity.submitted = true;
			CharSequence titleText = activity.titleEdit.getText();
			Intent i = new Intent();
			Bundle extras = new Bundle();
			// typeValues and categories are indexed by spinner position, so they must line up with
			// the spinner items.
			extras.putString("type",
					activity.typeValues.get(activity.typeSpinner.getSelectedItemPosition()));
			extras.putString("category", activity.categories[activity.categorySpinner.getSelectedItemPosition()]);
			try {
				// If the album lookup fails, for example because albumIds is empty, the album
				// extra is simply left out.
				extras.putString("album", activity.albumIds.get(activity.albumSpinner.getSelectedItemPosition()));
			} catch (Exception e) {
			}
			if (titleText != null) {
				extras.putString("title", titleText.toString());
			}
			if (activity.multiple) {
				extras.putBoolean("m", true);
			}
			// share is set only when the box exists and is checked, and the type spinner is not at
			// position 2.
			if (activity.shareCheckBox != null && activity.shareCheckBox.isChecked()
					&& activity.typeSpinner.getSelectedItemPosition() != 2) {
				extras.putBoolean("share", true);
			}

			i.putExtras(extras);
			activity.setResult(Activity.RESULT_OK, i);
		}
		activity.finish();
	}

}
