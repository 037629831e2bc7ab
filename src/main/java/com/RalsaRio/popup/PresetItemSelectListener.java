/*
 * When a preset is picked, moves alarmTab to the chosen row and appends that row's column 1 text,
 * padded by spaces, to footerLayout; the item index must match the row position.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class PresetItemSelectListener implements DialogInterface.OnClickListener
{
	final TalkPopupActivity activity;
	
	PresetItemSelectListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		activity.alarmTab.moveToPosition(item);
		activity.footerLayout.setText(activity.footerLayout.getText().toString() + " " + activity.alarmTab.getString(1) + " ");
		// Puts the caret after the inserted text so typing continues at the end.
		activity.footerLayout.setSelection(activity.footerLayout.getText().toString().length());
    }
}
