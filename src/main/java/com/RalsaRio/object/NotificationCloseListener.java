/*
 * Close button handler that cancels the notification settings dialog.
 */
package com.RalsaRio.object;

import android.content.DialogInterface;

final class NotificationCloseListener implements DialogInterface.OnClickListener {
	@Override public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
