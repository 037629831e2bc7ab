/*
 * Turns a swatch tap into a color pair: the view's tag is the index set in addSwatches and selects
 * the start and end colors. Nothing happens while the palette has no listener.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

import com.RalsaRio.util.ImageDownloadUtils;

class SwatchClickListener implements View.OnClickListener 
{
	final ColorPalette palette;

	SwatchClickListener(ColorPalette palette)
	{
		this.palette = palette;
	}
	
	@Override
	public void onClick(View selected) 
	{
		if (palette.listener != null)
		{
			// The tag must be an Integer, as addSwatches sets it; any other tag fails the cast.
			int cindex = (Integer) selected.getTag();
			int startc = ImageDownloadUtils.colorPalette[cindex];
			int endc   = ImageDownloadUtils.colorPaletteAlt[cindex];
			palette.listener.onColorSelected(palette, startc, endc);
		}
	}

};
