/*
 * Dialog button handler that cancels its dialog, whichever button id was pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener7 implements DialogInterface.OnClickListener {
	final FFMPMMList list;
	
	CancelDialogListener7(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
