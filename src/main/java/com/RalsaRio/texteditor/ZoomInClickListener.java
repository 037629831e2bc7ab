package com.RalsaRio.texteditor;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ZoomInClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.photoView.undo();
		// Refresh the panel after each undo or redo step.
		editor.refreshActionPanel();
	}
}
