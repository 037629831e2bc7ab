/*
 * Clicking the preview only calls the editor's handleBack.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	PreviewClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.handleBack();
	}
}
