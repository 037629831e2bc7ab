/*
 * Handles the confirm button of the audio-type dialog: it writes the selected tone's type flags to
 * that tone's content row, or asks the user to choose when no flag is set.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.Toast;

class AudioTypeConfirmListener implements DialogInterface.OnClickListener
{
	final ManageTones t;
	
	AudioTypeConfirmListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		boolean selected = false;
		// Flag i is stored under mediaTypeColumns[i], so the flags array must not be longer than
		// the column list. Every flag is written, whether true or false.
		ContentValues values = new ContentValues(ManageTones.mediaTypeColumns.length);
		for (int i=0; i < t.selectedTone.flags.length; ++i)
		{
			if (t.selectedTone.flags[i])
			{
				selected = true;
			}
			values.put(ManageTones.mediaTypeColumns[i], Boolean.valueOf(t.selectedTone.flags[i]));
		}
		
		// When all flags are false, nothing is updated, though the dialog has already been
		// cancelled.
		if (!selected)
		{
			Toast.makeText(t.context, "Please make a choice.", Toast.LENGTH_LONG).show();
		}
		else
		{
			t.context.getContentResolver().update(t.selectedTone.uri, values, null, null);
			t.refreshList();
			Toast.makeText(t.context, "Its audio type has been changed.", Toast.LENGTH_LONG).show();
		}
	}
}
