/*
 * When the dialog button is pressed, saves the text in the activity's listView field as the preset
 * at the static presetIndex; both values are read at click time.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class PresetSaveListener implements DialogInterface.OnClickListener
{
	final ConfigPresetMessagesActivity activity;
	
	PresetSaveListener(ConfigPresetMessagesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog , int which)
	{
		activity.savePreset(ConfigPresetMessagesActivity.presetIndex,activity.listView.getText().toString());
	}
}
