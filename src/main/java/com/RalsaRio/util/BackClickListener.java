/*
 * Passes a click on the palette's delete icon to the palette's listener as onBackClicked, and does
 * nothing when no listener is set.
 */
package com.RalsaRio.util;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

	
	final ColorPaletteView owner;
	BackClickListener(ColorPaletteView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (this.owner.listener != null) {
			this.owner.listener.onBackClicked(this.owner);
		}
	}

}
