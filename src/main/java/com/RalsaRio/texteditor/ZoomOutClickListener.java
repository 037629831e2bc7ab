package com.RalsaRio.texteditor;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ZoomOutClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.photoView.redo();
		// Refresh the panel after each undo or redo step.
		editor.refreshActionPanel();
	}
}
