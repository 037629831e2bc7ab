/*
 * Replaces the InputDialog text with column 1 of the chosen alarmTab row, unlike
 * PresetItemSelectListener, which appends; the item index doubles as the row position.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class PresetSelectListener implements DialogInterface.OnClickListener
{
	
	final TalkPopupActivity activity;
	
	PresetSelectListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		activity.alarmTab.moveToPosition(item);
		activity.InputDialog.setText(activity.alarmTab.getString(1));
    }
}
