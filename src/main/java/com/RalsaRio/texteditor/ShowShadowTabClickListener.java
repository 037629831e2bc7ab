package com.RalsaRio.texteditor;

import android.view.View;

class ShowShadowTabClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ShowShadowTabClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Shadow and fill rows are exclusive: show one and hide the other.
		editor.shadowSwatchRow.setVisibility(View.VISIBLE);
		editor.colorSwatchRow.setVisibility(View.GONE);
		editor.colorRow.setBackgroundColor(0); // not active
		editor.shadowRow.setBackgroundColor(0x50707070); // translucent gray marks the active row
		// A value of 5 sends canvas touches to shadowSwatches.
		editor.spareCounter = 5; // which active swatch
	}
}
