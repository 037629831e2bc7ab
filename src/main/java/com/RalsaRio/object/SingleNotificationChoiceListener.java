/*
 * Checkbox listener for the one-row allow-notification dialog. Row 0 sets the photo chat
 * notification flag in FFMApp, and every click shows a toast with a fixed label instead of the row
 * text.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.DialogInterface;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.util.DeviceHelper;

final class SingleNotificationChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final Context context; 
	
	SingleNotificationChoiceListener(Context context1) {
		context=context1;
	}
	
	@Override public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		FFMApp appInstance = FFMApp.getApp();
		if(which==0) {
			appInstance.setPicChatNotif(isChecked);
		}
		DeviceHelper.showShortToast(context, "Notification set to " + isChecked);
	}
}
