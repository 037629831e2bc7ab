package com.RalsaRio.texteditor;

import android.content.DialogInterface;

/**
 * "Get It Now" in the download dialog: opens the gallery app's market page.
 */
class FFMTextEditorDismissListener implements DialogInterface.OnClickListener {
	final FFMTextEditor editor;

	FFMTextEditorDismissListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which) {
		editor.openMarket();
	}
}
