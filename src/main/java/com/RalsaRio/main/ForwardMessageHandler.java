/*
 * Handler that starts a message forward on any message it receives: it shows an indeterminate,
 * cancelable progress dialog and runs a ForwardMessageTask.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class ForwardMessageHandler extends Handler {
	final TalkInboxPicker picker;
	
	ForwardMessageHandler(TalkInboxPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		// progressDialog also works as a busy flag, so a second message does nothing while a
		// forward is pending; ForwardMessageTask sets it back to null once the reply arrives.
		if (picker.progressDialog == null) {
	    	picker.progressDialog = new ProgressDialog(picker);
	    	picker.progressDialog.setMessage("Forwarding Message");
			picker.progressDialog.setIndeterminate(true);
			picker.progressDialog.setCancelable(true);
			picker.progressDialog.show();			

			ForwardMessageTask task = new ForwardMessageTask(picker);
			task.execute("");
		}
	}
}
