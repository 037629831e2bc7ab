/*
 * Done button handler that cancels its dialog; the allow-notification dialog uses it.
 */
package com.RalsaRio.object;

import android.content.DialogInterface;

final class DoneClickListener implements DialogInterface.OnClickListener {
	@Override public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
