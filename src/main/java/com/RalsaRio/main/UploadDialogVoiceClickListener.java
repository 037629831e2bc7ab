/*
 * Starts voice input for the upload dialog. It builds a free-form speech recognition intent and
 * checks whether any installed activity can handle it. If one can, launching is handed to
 * KeyguardHelper through UploadDialogVoiceCallback; if none can, an error toast is shown and the
 * clicked button is disabled.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.popup.KeyguardHelper;

import java.util.List;

class UploadDialogVoiceClickListener implements View.OnClickListener {
	final UploadDialog dialog;

	UploadDialogVoiceClickListener(UploadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		PackageManager pm = dialog.context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(i, 0);
		// Flags 0 means the query applies no filtering. An empty list means no recognizer is
		// installed, so the button is disabled to prevent repeated attempts.
		if (activities.size() > 0) {

			KeyguardHelper.runAfterKeyguardExit(new UploadDialogVoiceCallback(
					this, i));

		} else {
			Toast.makeText(dialog.context, R.string.error_no_voice_recognition,
					Toast.LENGTH_LONG).show();
			v.setEnabled(false);
		}
	}
}
