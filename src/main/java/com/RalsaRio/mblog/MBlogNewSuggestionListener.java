/*
 * Appends the chosen quick message, column 1 of the cursor row at the dialog index, with a space
 * on each side, then moves the cursor to the end.
 */
package com.RalsaRio.mblog;

import android.content.DialogInterface;

class MBlogNewSuggestionListener implements DialogInterface.OnClickListener
{
	final MBlogNew activity;
	
	MBlogNewSuggestionListener(MBlogNew act)
	{
		activity = act;
	}
 
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.quickMessageCursor.moveToPosition(which);
		activity.postText.setText(activity.postText.getText().toString()+" "+activity.quickMessageCursor.getString(1)+" ");
		activity.postText.setSelection(activity.postText.getText().toString().length());
	}
}
