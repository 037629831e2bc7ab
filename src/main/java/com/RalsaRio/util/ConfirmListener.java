/*
 * Despite its name, this button handler reports onDismissed rather than a color, so pressing its
 * button passes no selection to the callback.
 */
package com.RalsaRio.util;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
	
	final ColorPickerDialog owner;
	
	ConfirmListener(ColorPickerDialog dialog) {
		owner = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		if(owner.listener != null)
			owner.listener.onDismissed(owner);
		
	}
	
}
