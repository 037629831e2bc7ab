/*
 * Rebuilds the action panel with the main tool buttons, adding reset only after edits, save only
 * after edits with launchType 0, and back only when launchType is not 0.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class ResetToolbarClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ResetToolbarClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.editState = -1;
		// Clearing first keeps buttons from the previous toolbar out of the new one.
		editor.actionPanel.removeAllViews();
		editor.togglePanelChild(1, editor.textButton);
		editor.togglePanelChild(1, editor.drawButton);
		editor.togglePanelChild(1, editor.cropButton);
		editor.togglePanelChild(1, editor.rotateButton);
		if( editor.edited ) {
			if( editor.launchType==0 )
					editor.togglePanelChild(1, editor.saveButton);
			editor.togglePanelChild(1, editor.resetButton);
		}
		if( editor.launchType!=0 )
			editor.togglePanelChild(1, editor.backButton);
	}
}
