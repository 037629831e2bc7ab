/*
 * Confirms a delete in ConfigPresetMessagesActivity by removing the preset at the static
 * presetIndex. That index must be set before this dialog is shown.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class PresetConfirmListener implements DialogInterface.OnClickListener
{
	final ConfigPresetMessagesActivity activity;
	
	PresetConfirmListener(ConfigPresetMessagesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog , int which)
	{
		activity.deletePreset(ConfigPresetMessagesActivity.presetIndex);
	}
}
