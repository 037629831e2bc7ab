/*
 * Single-choice handler that stores the tapped label as the pending photo chat permission without
 * saving it.
 */
package com.RalsaRio.object;

import android.content.DialogInterface;

final class PhotoChatChoiceListener implements DialogInterface.OnClickListener {
	final String[] items;
	
	PhotoChatChoiceListener(String[] items1) {
		items=items1;
	}
	
	@Override public void onClick(DialogInterface dialog, int item)
	{
		NotificationSettingsDialog.setPhotoChatPermission(items[item]);
	}
}
