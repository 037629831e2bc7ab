/*
 * Close button handler that cancels the popup settings dialog.
 */
package com.RalsaRio.object;

import android.content.DialogInterface;

final class PopupCloseListener implements DialogInterface.OnClickListener {
	@Override public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
