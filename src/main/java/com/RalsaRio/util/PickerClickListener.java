package com.RalsaRio.util;

import android.view.View;

import com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity;

class PickerClickListener implements android.view.View.OnClickListener {

	
	final ColorPaletteView owner;
	PickerClickListener(ColorPaletteView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The palette's context must be GreetingCradEditMainActivity or a ClassCastException is
		// thrown. The dialog starts at the current text colour and reports back to the palette.
		GreetingCradEditMainActivity context = (GreetingCradEditMainActivity)this.owner.context;
		ColorPickerDialog dialog = new ColorPickerDialog(context, context.textState.textColor, owner);
		dialog.show();
	}

}
