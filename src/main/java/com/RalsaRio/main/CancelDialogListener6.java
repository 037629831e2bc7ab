/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener6 implements android.content.DialogInterface.OnClickListener {
	final BlogCommentList list;
	CancelDialogListener6(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
