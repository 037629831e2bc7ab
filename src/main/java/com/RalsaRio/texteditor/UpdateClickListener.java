/*
 * Clicking only calls the editor's handleBack, as PreviewClickListener does.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	UpdateClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.handleBack();
	}
}
