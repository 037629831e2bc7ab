package com.RalsaRio.util;

public interface ColorPickerCallback {
	
	// callback function on color selected
	public void onColorSelected(ColorPickerDialog dialog, int color);
	
	// callback function on cancel
	public void onDismissed(ColorPickerDialog dialog);
	
}
