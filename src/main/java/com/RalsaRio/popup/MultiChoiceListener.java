/*
 * Handles checkbox toggles in a multi-choice dialog. Only the first item passes its new checked
 * state to friendMenuItems.open. Every toggle shows a short toast naming the item and its value,
 * so items must line up with the dialog's list.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;
import android.widget.Toast;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final CharSequence []items;
	final TalkPopupActivity activity;
	
	MultiChoiceListener(TalkPopupActivity activity, CharSequence[] items)
	{
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		if(which == 0)
		{
			activity.friendMenuItems.open(isChecked);
		}
		Toast.makeText(activity.getApplicationContext(), items[which] + " set to " + isChecked, Toast.LENGTH_SHORT).show();
	}
}
