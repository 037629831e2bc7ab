/*
 * Opens the color picker dialog at the text's background color, with the palette as callback so
 * the result flows through its onColorSelected.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

import com.RalsaRio.util.ColorPickerDialog;

class ColorPickerClickListener implements View.OnClickListener 
{
	final ColorPalette palette;

	ColorPickerClickListener(ColorPalette palette)
	{
		this.palette = palette;
	}

	@Override	
	public void onClick(View v) 
	{
		// The palette's context must be the main activity; the cast fails otherwise.
		GreetingCradEditMainActivity mainActivity = (GreetingCradEditMainActivity)palette.context;
		new ColorPickerDialog(mainActivity,mainActivity.textState.backgroundColor,palette).show();
	}
};
