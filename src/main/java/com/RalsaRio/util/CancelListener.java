/*
 * Reports a canceled color dialog to its callback through onDismissed, without any color; nothing
 * happens when no callback is set.
 */
package com.RalsaRio.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	
	final ColorPickerDialog owner;
	
	CancelListener(ColorPickerDialog dialog) {
		owner = dialog;
	}

	public void onCancel(DialogInterface dialog) {
		
		if(owner.listener != null)
			owner.listener.onDismissed(owner);
		
	}
	
}
