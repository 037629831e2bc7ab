/*
 * Handles the save button. On the phone tab with Disable shown, it refuses with a toast when the
 * account has no email or no password. Otherwise it shows a cancelable posting dialog, which
 * AccountEditTask closes when its result arrives, and starts that task.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class SaveAccountClickListener implements View.OnClickListener {
	final FFMAccountEdit activity;
	
	SaveAccountClickListener(FFMAccountEdit account) {
		activity = account;
	}
	
	public void onClick(View view){
		if (activity.currentTab==FFMAccountEdit.TAB_PHONE && activity.saveButtonText.equals("Disable") &&
				(activity.account.email==null || activity.account.email.length()==0)) {
			Toast.makeText(activity.context, "phone number cannot be deleted without a valid email address"
					, Toast.LENGTH_SHORT).show();
		} else if (activity.currentTab==FFMAccountEdit.TAB_PHONE && activity.saveButtonText.equals("Disable") &&
				activity.account.emptyPassword) {
			Toast.makeText(activity.context, "phone number cannot be deleted without a valid password"
					, Toast.LENGTH_SHORT).show();
		} else {
			// A new dialog is made on each click and stored on the activity, where the task finds
			// it to cancel it.
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setMessage("Posting ...");
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.show();
			new AccountEditTask(activity).execute("basic");
		}
	}
}
