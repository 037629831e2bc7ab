/*
 * Sets editState to 6 and replaces the action panel with the flip, flop, rotate right, rotate left
 * and back buttons.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class ShowFilterTabClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ShowFilterTabClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.editState = 6;
		// Clearing first keeps earlier tool buttons from staying next to these.
		editor.actionPanel.removeAllViews();
		editor.togglePanelChild(1, editor.flipButton);
		editor.togglePanelChild(1, editor.flopButton);
		editor.togglePanelChild(1, editor.rightButton);
		editor.togglePanelChild(1, editor.leftButton);
		editor.togglePanelChild(1, editor.backButton);
	}
}
