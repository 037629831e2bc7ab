/*
 * Checkbox listener for the combined popup and notification dialog. Each toggled row index calls
 * one FFMApp setter, and then a toast shows the row label and its new state.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.RalsaRio.main.FFMApp;

final class PopupAndNotificationChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final Context context;
	final CharSequence[] items;
	
	PopupAndNotificationChoiceListener(Context context1, CharSequence[] items1) {
		context=context1;
		items=items1; 
	}
	
	@Override public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		FFMApp appInstance = FFMApp.getApp();
		// Indexes 0 to 8 match the nine labels in showPopupAndNotificationDialog; for example, row
		// 4 toggles setLikeNotif. Any other index only shows the toast.
		if(which==0) {
			appInstance.setTalkPopup(isChecked);
		}else if(which==1) {
			appInstance.setTalkNotif(isChecked);
		}else if(which==2) {
			appInstance.setPMNotif(isChecked);
		}else if(which==3) {
			appInstance.setPMMNotif(isChecked);
		}else if(which==4) {
			appInstance.setLikeNotif(isChecked);
		}else if(which==5) {
			appInstance.setFriendReqNotif(isChecked);
		}else if(which==6) {
			appInstance.setVisitorNotif(isChecked);
		}else if(which==7) {
			appInstance.setSoundNotif(isChecked);
		}else if(which==8) {
			appInstance.setVibrateNotif(isChecked);
		}
		Toast.makeText(context, items[which] + " set to " + isChecked, Toast.LENGTH_SHORT).show();
	}
}
