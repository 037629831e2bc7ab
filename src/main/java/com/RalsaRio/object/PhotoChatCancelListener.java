/*
 * Cancel button handler that closes the photo chat dialog without saving.
 */
package com.RalsaRio.object;

import android.content.DialogInterface;

final class PhotoChatCancelListener implements DialogInterface.OnClickListener {
	@Override public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
