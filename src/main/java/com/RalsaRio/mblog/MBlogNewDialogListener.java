/*
 * Dialog click handler that opens the preset messages; which button was pressed is ignored.
 */
package com.RalsaRio.mblog;

import android.content.DialogInterface;

class MBlogNewDialogListener implements DialogInterface.OnClickListener 
{
	final MBlogNew activity;
	
	MBlogNewDialogListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.openPresetMessages();
	}
}
