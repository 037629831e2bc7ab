/*
 * Apply button handler for the photo chat dialog. It saves the pending permission held by
 * NotificationSettingsDialog, then toasts the value that was saved.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.DialogInterface;

import com.RalsaRio.util.DeviceHelper;

final class PhotoChatApplyListener implements DialogInterface.OnClickListener {
	final Context context;
	
	PhotoChatApplyListener(Context context1) {
		context=context1;
	}
	
	@Override public void onClick(DialogInterface dialog, int item)
	{
		NotificationSettingsDialog.savePhotoChatPermission();
		DeviceHelper.showShortToast(context, "Allow Photo Chat set to " + NotificationSettingsDialog.photoChatPermission);
	}
}
