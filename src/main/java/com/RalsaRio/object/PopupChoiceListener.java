/*
 * Checkbox listener for the single-row popup dialog. Row 0 toggles the talk popup setting through
 * FFMApp, and every click shows a toast with the row label and its new state.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.RalsaRio.main.FFMApp;

final class PopupChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final Context context; 
	final CharSequence[] items;
	
	PopupChoiceListener(Context context1, CharSequence[] items1) {
		context=context1;
		items=items1;
	}
	
	@Override public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		FFMApp appInstance = FFMApp.getApp();
		if(which==0) {
			appInstance.setTalkPopup(isChecked);
		}
		Toast.makeText(context, items[which] + " set to " + isChecked, Toast.LENGTH_SHORT).show();
	}
}
