package com.RalsaRio.util;

import android.view.View;

class SwatchClickListener implements android.view.View.OnClickListener {

	
	final ColorPaletteView owner;
	SwatchClickListener(ColorPaletteView owner)
	{
		this.owner = owner;
	}
	
	/*
	 * This method gets invoked when one of the color swatches is clicked.
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (this.owner.listener != null) {
			// addSwatches sets the tag to an Integer index into colors, so unboxing it here is
			// safe.
			int i  = (Integer)v.getTag();
			int color = ColorPaletteView.colors[i];
			this.owner.listener.onColorSelected(this.owner, color);
		}
	}

}
