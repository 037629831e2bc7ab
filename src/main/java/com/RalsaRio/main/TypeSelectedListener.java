/*
 * Each spinner selection asks the save dialog to resync its filename, which keeps any name the
 * user has edited; losing the selection changes nothing.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final FileSaveDialog dialog;

	TypeSelectedListener(FileSaveDialog saveDialog) {
		dialog = saveDialog;
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		dialog.syncFilename(true);
	}

	public void onNothingSelected(AdapterView parent) {
	}

}
