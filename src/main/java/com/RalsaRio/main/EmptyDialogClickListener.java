/*
 * Dialog click listener whose onClick does nothing; a click has no effect beyond what the dialog
 * itself does.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class EmptyDialogClickListener   implements DialogInterface.OnClickListener {
	final ffmList list;

	EmptyDialogClickListener(ffmList list) {
		this.list = list;
	}
	
	public void onClick(
			DialogInterface dialog,
			int which) {
	}
	
}
