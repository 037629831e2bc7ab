/*
 * Checkbox listener for the daily reminder dialog. Each toggled row index is mapped to one FFMApp
 * setter, and then a short toast shows the row label and its new state.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.RalsaRio.main.FFMApp;

final class DailyReminderChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final Context context;
	final CharSequence[] items;
	
	DailyReminderChoiceListener(Context context1, CharSequence[] items1) {
		items=items1;
		context=context1;
	}
	
	@Override public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		FFMApp appInstance = FFMApp.getApp();
		// Row indexes follow the label order built in showDailyReminderDialog. An index above 5
		// changes no setting but still shows the toast.
		if(which==0) {
			appInstance.setLikeNotif(isChecked);
		}else if(which==1) {
			appInstance.setFriendReqNotif(isChecked);
		}else if(which==2) {
			appInstance.setVisitorNotif(isChecked);
		}else if(which==3) {
			appInstance.setPicChatNotif(isChecked);
		}else if(which==4) {
			appInstance.setSoundNotif(isChecked);
		}else if(which==5) {
			appInstance.setVibrateNotif(isChecked);
		}
		Toast.makeText(context, items[which] + " set to " + isChecked, Toast.LENGTH_SHORT).show();
	}
}
