/*
 * Switches between the action panel and the color panel. In editState 4 it hides the color panel
 * and returns to state 0; otherwise it opens the panel on the fill color tab and sets state 4.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class ToggleToolbarClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ToggleToolbarClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		if( editor.editState==4 ) {
			editor.colorPanel.setVisibility(View.GONE);
			editor.actionPanel.setVisibility(View.VISIBLE);
			editor.editState = 0;
		}
		else {
			editor.actionPanel.setVisibility(View.GONE);
			editor.editState = 4;
			editor.colorSwatchRow.setVisibility(View.VISIBLE);
			editor.shadowSwatchRow.setVisibility(View.GONE);
			editor.colorPanel.setVisibility(View.VISIBLE);
			editor.colorRow.setBackgroundColor(0x50707070); // translucent gray marks the active row
			editor.shadowRow.setBackgroundColor(0);
			// Same settings as ShowColorTabClickListener, so fill color is the active tab whenever
			// the panel opens.
			editor.spareCounter = 4; // which active swatch
		}
	}
}
