/*
 * Handles the delete option of a popup: it closes the popup, starts an AudioVideoTask with the
 * action's blog item id, and shows a cancelable indeterminate progress dialog.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class AudioVideoDeleteListener implements View.OnClickListener
{
	final AudioVideoAction action;
	final ChatOptionsPopup popup;
	
	AudioVideoDeleteListener(AudioVideoAction a, ChatOptionsPopup p)
	{
		action = a;
		popup = p;
	}

	@Override
	public void onClick(View v)
	{
		popup.dismiss();
    	new AudioVideoTask(action).execute(new String[]{action.blogItem.itemId});

    	// The dialog is assigned to the shared action field only after execute() has returned, so
    	// it replaces any dialog stored there earlier.
    	action.progressDialog = new ProgressDialog(action.context);
    	action.progressDialog.setTitle("Deleting");
    	action.progressDialog.setMessage("Deleting, Please Wait");
    	action.progressDialog.setIndeterminate(true);
    	action.progressDialog.setCancelable(true);
    	action.progressDialog.show();
	}
}
