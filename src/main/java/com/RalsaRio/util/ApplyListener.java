/*
 * Dialog button handler that passes the dialog's current color to its callback through
 * onColorSelected, and does nothing when no callback is set.
 */
package com.RalsaRio.util;

import android.content.DialogInterface;

class ApplyListener implements DialogInterface.OnClickListener {
	
	final ColorPickerDialog owner;
	
	ApplyListener(ColorPickerDialog dialog) {
		owner = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		if(owner.listener != null)
			owner.listener.onColorSelected(owner, owner.getColor());
		
	}
	
}
