/*
 * Shows the fill color swatch row, hides the shadow swatch row and highlights the color row.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class ShowColorTabClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ShowColorTabClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.colorSwatchRow.setVisibility(View.VISIBLE);
		editor.shadowSwatchRow.setVisibility(View.GONE);
		editor.colorRow.setBackgroundColor(0x50707070); // translucent gray marks the active row
		editor.shadowRow.setBackgroundColor(0);
		// With 4, CanvasTouchListener sends canvas touches to colorSwatches.
		editor.spareCounter = 4; // which active swatch
	}
}
